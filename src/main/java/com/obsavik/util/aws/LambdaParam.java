/*
 * Holds the arguments for every Lambda call made through LambdaInvoker. CallLambdaFunction fills
 * one instance per call from JSON keys named like the fields. Fields that are never set keep their
 * Java defaults of 0, null or false and stay in the object passed to the invoker.
 */
package com.obsavik.util.aws;

public class LambdaParam {
    private int id;
    private String model;
    private int delete;
    private int lang;
    private int target_id;
    private int follower;
    private int appeal;
    private String name;
    private int avatar;
    private int lv;
    private int diamond;
    private int duration;
    private int coin;
    private int dtime;
    private int support_id;
    private String receipt;
    private String signature;
    private String gameid;
    private boolean allow_duplicate;
    private int remove_ad;

    /**
     * The no-argument constructor is required by the contract described on LambdaInvoker; every
     * field starts at its default.
     */
    public LambdaParam()
    {
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    /**
     * Filled from the JSON key "allow_duplicate", which matches the field name, not the setter
     * name.
     */
    public void setAllowDuplicate(boolean allow_duplicate) {
        this.allow_duplicate = allow_duplicate;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    public void setSupport_id(int support_id)
    {
        this.support_id = support_id;
    }

    public void setTarget_id(int target_id)
    {
        this.target_id = target_id;
    }

    public void setFollower(int follower)
    {
        this.follower = follower;
    }

    public void setLang(int lang)
    {
        this.lang = lang;
    }

    public int getLang()
    {
        return this.lang;
    }

    public void setAppeal(int appeal)
    {
        this.appeal = appeal;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setAvatar(int avatar)
    {
        this.avatar = avatar;
    }

    public void setLv(int lv)
    {
        this.lv = lv;
    }

    public int getLv()
    {
        return this.lv;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getDuration()
    {
        return this.duration;
    }

    public void setCoin(int coin)
    {
        this.coin = coin;
    }

    public int getCoin()
    {
        return this.coin;
    }

    public void setDtime(int dtime)
    {
        this.dtime = dtime;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setDelete(int delete)
    {
        this.delete = delete;
    }

    /**
     * Filled from the JSON key "remove_ad", which matches the field name, not the setter name.
     */
    public void setRemoveAd(int remove_ad)
    {
        this.remove_ad = remove_ad;
    }

    public int getRemoveAd()
    {
        return this.remove_ad;
    }

    public void setDiamond(int diamond)
    {
        this.diamond = diamond;
    }

    public int getDiamond()
    {
        return this.diamond;
    }
}
