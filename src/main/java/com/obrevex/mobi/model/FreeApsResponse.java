/*
 * Response wrapping a list of FreeAp entries, exposed through a getter only.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class FreeApsResponse extends BaseResponse {

    private List<FreeAp> data;

    public List<FreeAp> getData() {
        return data;
    }
}
