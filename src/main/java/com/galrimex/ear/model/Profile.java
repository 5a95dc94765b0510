package com.galrimex.ear.model;

/**
 * Item with type code 9. Every field is free text that stays null until set. Birthday is a String,
 * so no date parsing or format check happens here.
 */
public final class Profile extends Item {

    private String bio;

    private String nickname;

    private String email;

    private String avatar;

    private String phone;

    private String birthday;

    private String signature;

    private String country;

    private String website;

    private String city;

    public Profile() {
        super(9);
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Phone and email are stored unchecked, and no format check happens here.
     */
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}
