/*
 * Holds one set of configuration values: version data, logo, description and image URLs, the admin
 * email address, feature flags, and a list of per-company DefineInfo entries. Apart from
 * finDefineInfo, every method only reads or writes one field, and no call order is required.
 * finDefineInfo searches defineInfoList by company name and hands back an empty DefineInfo when
 * nothing matches, so callers never receive null from it. The nested DefineInfo class carries each
 * company's version code, names, description and URL.
 */
package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * MeiConfig信息
 */

public class MeiConfigInfo {

    private String version;
    private String logoUrl;
    private String simpleUrl;
    private String adminEmailAddress;
    private String description;
    private String tipImageUrl1;
    private String tipImageUrl2;
    private String guideImageUrl1;
    private String guideImageUrl2;
    private String guideImageUrl3;
    /**
     * Starts as an empty string rather than null, so getContent returns "" until setContent is
     * called.
     */
    private String content = "";
    private String url;

    /**
     * Stays 0 until setVersionCode is called, so 0 means no version code has been set.
     */
    private int versionCode = 0;
    private boolean useYearCount = false;
    private String guideImages = "";
    /**
     * Starts as an empty list, so finDefineInfo finds no match instead of failing before
     * setDefineInfoList is called; if null is set, finDefineInfo throws NullPointerException when
     * it iterates.
     */
    private List<DefineInfo> defineInfoList = new ArrayList<>();
    private boolean useOwnServer = false;

    /**
     * 获取URL网址
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置URL网址
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * 获取内容
     * @return   内容
     */
    public String getContent() {
        return content;
    }

    public boolean isUseOwnServer() {
        return useOwnServer;
    }

    public void setUseOwnServer(boolean useOwnServer) {
        this.useOwnServer = useOwnServer;
    }

    /**
     * 获取用户独立版本信息
     * @return
     */
    public List<DefineInfo> getDefineInfoList() {
        // Returns the stored list itself, so anything a caller adds or removes here changes what
        // finDefineInfo later searches.
        return defineInfoList;
    }

    /**
     *  设置用户独立版本信息
     * @param defineInfoList
     */
    public void setDefineInfoList(List<DefineInfo> defineInfoList) {
        // Stores the caller's list reference as given, without copying it.
        this.defineInfoList = defineInfoList;
    }


    /**
     * 获取版本号
     * @return
     */
    public int getVersionCode() {
        return versionCode;
    }


    public String getGuideImages() {
        return guideImages;
    }

    public void setGuideImages(String guideImages) {
        this.guideImages = guideImages;
    }

    /**
     * 设置版本号
     * @param versionCode
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }


    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }


    /**
     * 是否使用年统计
     * @return
     */
    public boolean isUseYearCount() {
        return useYearCount;
    }


    public void setUseYearCount(boolean useYearCount) {
        this.useYearCount = useYearCount;
    }


    /**
     * 获取版本
     * @return
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取图标Logo地址
     * @return
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }






    /**
     * 获取简介地址
     * @return
     */
    public String getSimpleUrl() {
        return simpleUrl;
    }

    /**
     * 获取管理员邮箱地址
     * @return
     */
    public String getAdminEmailAddress() {
        return adminEmailAddress;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    public void setAdminEmailAddress(String adminEmailAddress) {
        this.adminEmailAddress = adminEmailAddress;
    }


    /**
     *  获取描述信息
     * @return
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * 获取第一张提示图片地址
     * @return
     */
    public String getTipImageUrl1() {
        return tipImageUrl1;
    }


    /**
     * 获取第二张提示图片地址
     * @return
     */
    public String getTipImageUrl2() {
        return tipImageUrl2;
    }


    /**
     * 设置第一张提示图片地址
     * @param tipImageUrl1
     */
    public void setTipImageUrl1(String tipImageUrl1) {
        this.tipImageUrl1 = tipImageUrl1;
    }


    /**
     *  设置第二张提示图片地址
     * @param tipImageUrl2
     */
    public void setTipImageUrl2(String tipImageUrl2) {
        this.tipImageUrl2 = tipImageUrl2;
    }


    /**
     *  获取第一张引导图片
     * @return
     */
    public String getGuideImageUrl1() {
        return guideImageUrl1;
    }


    /**
     *  获取第二张引导图片
     * @return
     */
    public String getGuideImageUrl2() {
        return guideImageUrl2;
    }


    /**
     * 获取第三张引导图片
     * @return
     */
    public String getGuideImageUrl3() {
        return guideImageUrl3;
    }


    /**
     * 设置第一张引导图片
     * @param guideImageUrl1  地址
     */
    public void setGuideImageUrl1(String guideImageUrl1) {
        this.guideImageUrl1 = guideImageUrl1;
    }


    /**
     * 设置第二张引导图片
     * @param guideImageUrl2  地址
     */
    public void setGuideImageUrl2(String guideImageUrl2) {
        this.guideImageUrl2 = guideImageUrl2;
    }


    /**
     *  设置第三张引导图片
     * @param guideImageUrl3  地址
     */
    public void setGuideImageUrl3(String guideImageUrl3) {
        this.guideImageUrl3 = guideImageUrl3;
    }




    /**
     * 根据公司名称查找配置信息，找不到时返回空的配置信息
     * @param companyName
     * @return
     */
    public DefineInfo finDefineInfo(String companyName) {
        // Fallback result when no entry matches: companyName, updateName and versionName are null,
        // versionCode is 0, and description and url are "".
        DefineInfo info = new DefineInfo();
        // The loop does not stop at the first hit, so with duplicate names the last match wins;
        // for entries A with version 1 and then A with version 2, finDefineInfo("A") returns the
        // version 2 entry.
        for (DefineInfo defineInfo : this.defineInfoList) {
            // equals is called on the argument, so a null companyName throws NullPointerException,
            // while list entries whose own company name is null simply never match.
            if (companyName.equals(defineInfo.getCompanyName())){
                info = defineInfo;
            }
        }

        return info;
    }



    /**
     * 公司信息
     */
    public static class DefineInfo{
        /**
         * Per-company record returned by finDefineInfo; a fresh instance with default values
         * stands for "not found".
         */
        private String companyName;
        private int versionCode;
        private String updateName;
        private String versionName;
        /**
         * description and url default to "", but companyName, updateName and versionName default
         * to null.
         */
        private String description = "";
        private String url = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateName() {
            return updateName;
        }


        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }
    }
}
