/*
 * Gson bean for one member account: numeric id and name, filled from the member list, create, edit
 * and member-login parsing paths.
 */
package com.oblalio.core.server.login;

import com.google.gson.annotations.SerializedName;

/**
 * 小号
 */
public class MemberBean {

    /**
     * Stays 0 when member_id is absent, because Gson leaves the int default.
     */
    @SerializedName("member_id")
    private int memberId;

    @SerializedName("member_name")
    private String memberName;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
