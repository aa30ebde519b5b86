/*
 * Serializable record of a channel user's id, nickname, gender code and signature, delivered
 * singly or in lists through IChannelClient's user-info callbacks; toString prints all four
 * fields.
 */
package com.garvato.core.channel;

import java.io.Serializable;

public class ChannelUserInfo implements Serializable {
    //User ID
    public long userId;
    //昵称
    public String name;
    //性别
    public int gender;
    //签名
    public String sign;

    @Override
    public String toString() {
        return "ChannelUserInfo{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                '}';
    }
}
