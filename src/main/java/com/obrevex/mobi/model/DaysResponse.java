/*
 * Response carrying a single day count, which is 0 when not set.
 */
package com.obrevex.mobi.model;

public class DaysResponse extends BaseResponse {

    private int days;

    public int getDays() {
        return days;
    }
}
