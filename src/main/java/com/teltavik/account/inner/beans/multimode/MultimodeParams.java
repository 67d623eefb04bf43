package com.teltavik.account.inner.beans.multimode;

/**
 * The account SDK's part of the shared config: the app id and the game's CP id, CP code,
 * channel id and fidvac, where it has them.
 */
public class MultimodeParams {

    public final String appId;
    public final String cpId;
    public final String cpCode;
    public final String channelId;
    public final String fidvac;
    public final String imsi;

    public MultimodeParams(String appId, String cpId, String cpCode, String channelId, String fidvac, String imsi) {
        this.appId = appId;
        this.cpId = cpId;
        this.cpCode = cpCode;
        this.channelId = channelId;
        this.fidvac = fidvac;
        this.imsi = imsi;
    }
}
