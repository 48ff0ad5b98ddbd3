/*
 * Holds one user's profile as a serializable bean: identity and credentials, social and activity
 * counters, sign-in and level data, talent flags, newcomer-task state, a post list and a partner
 * id. Each field sits behind a plain getter and setter that stores or returns it unchanged. getImg
 * is the one derived value: it joins ApiConfig.imageUrl() with the stored relative image path.
 * Serializing the entity writes every instance field, including password and posts, so a non-null
 * posts list needs serializable PostEntity elements.
 */
package com.veltafen.Entity;

import com.veltafen.Util.StringUtil;
import com.veltafen.api.ApiConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息实体
 */
public class UserEntity implements Serializable {
    /**
     * Key names and a path prefix shared as plain strings; no code in this class reads them, so
     * changing one affects only the callers that use it.
     */
    public static String TOKEN = "token";
    public static String NICKNAME = "nickName";
    public static String BIRTHDAY = "birthday";
    public static String SEX = "sex";
    public static String PROFESSION = "profession";
    /**
     * Ends with a slash, so appending a file name gives a path with no missing separator.
     */
    public static String IMG_PATH = "userLogos/";
    public static String NEWUSERTASK = "newUserTask";

    private int count;
    private String img;
    private String id;// 用户id
    private String userToken;// 用户token
    private String username;
    private String password;
    private String telPhone;

    private int fansCount; //粉丝数量
    private int attentCount; //关注数量

    private String levelName; // 头衔
    private int level; // 等级
    private int postCount; // 发表的贴子的数量
    private int itemCount; //活动数量

    /**
     * Kept as an int with no conversion anywhere in the class, so the unit is whatever value the
     * setter receives; the same holds for lastPraiseTime below.
     */
    private int lastSignTime;// 最后一次签到的时间
    private int score; // 等级积分
    private int signDays; // 连续签到天数

    /**
     * An int rather than a boolean, so any value passed to setInfoModified is stored as is; the
     * class gives no value a special meaning.
     */
    private int infoModified;// 用户是否修改过基础信息
    private int profession;// 用户职业
    private int sex;// 用户性别
    private String birthday;// 用户生日
    private String nickName;// 用户昵称
    private String mood;// 用户心情
    private String[] msgs;

    private int lastPraiseTime; // 最后一次点赞时间
    private int praiseCount; //被点赞数量

    /**
     * The general flag and the three category flags are stored independently; nothing here keeps
     * isTalent in step with the other three.
     */
    private boolean isTalent; // 是否为达人
    private int collectCount; //收藏总数
    private boolean isMeijiaTalent; //是否是美甲达人
    private boolean isMeilingTalent; // 是否是美翎达人
    private boolean isMeifuTalent; // 是否是美肤达人

    /**
     * The two newcomer-task flags are also independent: isCanApply can be true while newUserTask
     * is false, since no setter checks the other.
     */
    private boolean newUserTask; //新手任务
    private boolean isCanApply; // 新手任务是否可提交

    /**
     * Null until setPosts is called.
     */
    private ArrayList<PostEntity> posts;

    private String partnerId; //商户 id

    /**
     * The accessor names drop the field's "is" prefix: isCanApply()/setCanApply() for isCanApply,
     * and the same pattern for the three category talent flags. isTalent instead uses
     * getIsTalent()/setIsTalent().
     */
    public boolean isCanApply() {
        return isCanApply;
    }

    public void setCanApply(boolean canApply) {
        isCanApply = canApply;
    }

    public boolean isNewUserTask() {
        return newUserTask;
    }

    public void setNewUserTask(boolean newUserTask) {
        this.newUserTask = newUserTask;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getImg() {
        // Returns a full URL by prefixing ApiConfig.imageUrl() to the stored relative path. A
        // null or empty path gives "" rather than a bare base URL, so callers can test for
        // emptiness instead of null.
        return (StringUtil.isEmpty(img)) ? "" : ApiConfig.imageUrl() + img;
    }

    /**
     * Returns the raw relative path, which may be null or empty. Pass this value, not getImg(),
     * back to setImg; otherwise the base URL is prefixed twice.
     */
    public String getShortImg() {
        return img;
    }

    /**
     * Expects a path relative to ApiConfig.imageUrl(), since getImg prepends that base to whatever
     * is stored here.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public boolean getIsTalent() {
        return isTalent;
    }

    public void setIsTalent(boolean isTalent) {
        this.isTalent = isTalent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getInfoModified() {
        return infoModified;
    }

    public void setInfoModified(int infoModified) {
        this.infoModified = infoModified;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(int lastSignTime) {
        this.lastSignTime = lastSignTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getLastPraiseTime() {
        return lastPraiseTime;
    }

    public void setLastPraiseTime(int lastPraiseTime) {
        this.lastPraiseTime = lastPraiseTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Returns the array itself, so writing into its elements changes this entity too.
     */
    public String[] getMsgs() {
        return msgs;
    }

    public void setMsgs(String[] msgs) {
        this.msgs = msgs;
    }

    public boolean isMeijiaTalent() {
        return isMeijiaTalent;
    }

    public void setMeijiaTalent(boolean meijiaTalent) {
        isMeijiaTalent = meijiaTalent;
    }

    public boolean isMeilingTalent() {
        return isMeilingTalent;
    }

    public void setMeilingTalent(boolean meilingTalent) {
        isMeilingTalent = meilingTalent;
    }

    public boolean isMeifuTalent() {
        return isMeifuTalent;
    }

    public void setMeifuTalent(boolean meifuTalent) {
        isMeifuTalent = meifuTalent;
    }

    /**
     * Returns the stored list reference; adding or removing posts through it changes this entity's
     * list.
     */
    public ArrayList<PostEntity> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<PostEntity> posts) {
        this.posts = posts;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getAttentCount() {
        return attentCount;
    }

    public void setAttentCount(int attentCount) {
        this.attentCount = attentCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Declared after the accessors and exposed through getters only; no method here assigns them,
     * so on a plainly constructed entity both stay null.
     */
    private String headPortrait; // 头像路径
    private String chineseConstellatio; // 星座

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getChineseConstellatio() {
        return chineseConstellatio;
    }
}
