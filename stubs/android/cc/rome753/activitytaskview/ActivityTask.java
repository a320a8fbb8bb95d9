// Stand-in for the ActivityTaskView debug overlay: the app passes false, so nothing is shown.
package cc.rome753.activitytaskview;

import android.app.Application;

public class ActivityTask {

    public static void init(Application application, boolean show) {
    }
}
