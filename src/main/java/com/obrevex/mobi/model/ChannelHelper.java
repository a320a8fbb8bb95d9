/*
 * Keeps the locally stored channel list in step with a list from the server, through DataManager.
 * Channels are kept as an enabled ("use") list and a disabled ("bak") list; updateChannels
 * rebuilds both only when the set of channel keys changes, and upload sends both lists to the
 * server.
 */
package com.obrevex.mobi.model;

import com.alibaba.fastjson.JSON;
import com.obrevex.mobi.callback.ResponseCallback;
import com.obrevex.mobi.greendao.DataManager;
import com.obrevex.mobi.greendao.model.Channel;
import com.obrevex.mobi.manager.ApiClient;
import com.obrevex.mobi.util.AppUtils;

import java.util.HashSet;
import java.util.List;

public class ChannelHelper {

    /**
     * Upper limit on the size of the enabled list after updateChannels; the remaining channels go
     * to the disabled list.
     */
    private static final int DEFAULT_USE_COUNT = 12;

    public static void upload() {
        List<Channel> channels = DataManager.getInstance().getEnabledChannels();
        channels.addAll(DataManager.getInstance().getDisabledChannels());
        // Sends enabled channels first, then disabled ones, serialized with fastjson; the server's
        // reply and any error are ignored.
        ApiClient.uploadChannels(JSON.toJSONString(channels), "", new ResponseCallback<ChannelsResponse>() {
            @Override
            public void onSuccess(ChannelsResponse model) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    public static boolean updateChannels(List<Channel> channels) {
        List<Channel> up = getUseChannels();
        List<Channel> bak = getBakChannels();
        // Only a change in the set of pks triggers a rebuild; an identical or merely reordered
        // list returns false and leaves storage untouched.
        if (!compareChannels(up, bak, channels)) {
            return false;
        }
        up.clear();
        bak.clear();

        // Example: 20 new channels give 12 enabled and 8 disabled; 5 channels give 5 enabled and
        // none disabled. Which channels are enabled follows the incoming list order.
        int total = channels.size();
        int useCount = Math.min(DEFAULT_USE_COUNT, total);
        for (int i = 0; i < total; i++) {
            Channel ch = channels.get(i);
            if (i < useCount) {
                ch.setUse(true);
                up.add(ch);

            } else {
                ch.setUse(false);
                bak.add(ch);
            }
        }
        // Everything is deleted before saving, so the stored lists are replaced rather than
        // merged.
        deleteAllChannels();
        saveChannels(up, bak);
        return true;
    }

    /**
     * Returns true when the lists differ: either list is null, the sizes differ, or an element at
     * the same index is null or not equal. Unlike the private overload, order counts here.
     */
    public static boolean compareChannels(List<Channel> channels, List<Channel> channels2) {
        if (channels == null || channels2 == null || channels.size()!=channels2.size()) {
            return true;
        }

        for (int i =0 ; i<channels.size();i++){
            Channel channel = channels.get(i);
            Channel channel2 = channels2.get(i);
            if (channel==null || !channel.equals(channel2)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when a rebuild is needed: no enabled channels are stored, a stored pk is
     * missing from the new list, or a new pk is missing from storage. Duplicates collapse in the
     * sets, so a new list [a, a] matches a stored [a].
     */
    private static boolean compareChannels(List<Channel> useChannels, List<Channel> bakChannels, List<Channel> newChannels) {
        if (AppUtils.isListEmpty(useChannels)) {
            return true;
        }

        HashSet<String> storedPks = new HashSet<>();
        HashSet<String> newPks = new HashSet<>();
        for (Channel ch : newChannels) {
            newPks.add(ch.getPk());
        }

        for (Channel ch : useChannels) {
            String pk = ch.getPk();
            storedPks.add(pk);
            if (!newPks.contains(pk)) {
                return true;
            }
        }

        for (Channel ch : bakChannels) {
            String pk = ch.getPk();
            storedPks.add(pk);
            if (!newPks.contains(pk)) {
                return true;
            }
        }

        for (Channel ch : newChannels) {
            if (!storedPks.contains(ch.getPk())) {
                return true;
            }
        }
        return false;
    }

    public static List<Channel> getUseChannels() {
        return DataManager.getInstance().getEnabledChannels();
    }

    public static List<Channel> getBakChannels() {
        return DataManager.getInstance().getDisabledChannels();
    }

    public static void deleteAllChannels() {
        DataManager.getInstance().deleteAllChannels();
    }

    public static void saveChannels(List<Channel> enable, List<Channel> disable) {
        DataManager.getInstance().saveChannels(enable, disable);
    }
}
