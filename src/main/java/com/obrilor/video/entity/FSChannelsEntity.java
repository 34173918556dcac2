/*
 * Holds a channel list response whose entries are plain string beans for fastjson. The list starts
 * as an empty ArrayList, so getChannels() returns a usable list even before anything is set,
 * unless setChannels(null) is called. Channel maps two JSON keys, nav_id and htemplate, onto
 * accessors whose bean-derived names would differ. Its three flag methods turn "1"-or-not strings
 * into booleans.
 */
package com.obrilor.video.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class FSChannelsEntity extends FSBaseEntity {

    private static final long serialVersionUID = 80043556204992828L;

    /**
     * Initialized eagerly, so callers can iterate or add without a null check; setChannels
     * replaces the list reference instead of copying into it.
     */
    private List<Channel> channels = new ArrayList<Channel>();

    public List<Channel> getChannels()
    {
        return channels;
    }

    public void setChannels(List<Channel> channels)
    {
        this.channels = channels;
    }

    /**
     * Static nested class, so instances need no enclosing FSChannelsEntity and can be built by the
     * JSON parser on their own.
     */
    public static class Channel {
        private String id;
        private String nav_id;
        private String code;
        private String name;
        private String icon1;
        private String icon2;
        private String template;
        private String htemplate;
        private String streamplay;
        private String url;
        private String icon3;
        private String icon4;
        private String is_common;
        private String is_drag;
        private String is_audit;

        /**
         * Without the annotation fastjson would derive the property name navId from this getter;
         * the annotation binds it to the JSON key nav_id.
         */
        @JSONField(name = "nav_id")
        public String getNavId() {
            return nav_id;
        }

        /**
         * The parameter is named id but it writes nav_id; the id field is set only through setId.
         */
        @JSONField(name = "nav_id")
        public void setNavId(String id) {
            nav_id = id;
        }
        
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon1() {
            return icon1;
        }

        public void setIcon1(String icon1) {
            this.icon1 = icon1;
        }

        public String getIcon2() {
            return icon2;
        }

        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getStreamplay() {
            return streamplay;
        }

        public void setStreamplay(String streamplay) {
            this.streamplay = streamplay;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon3() {
            return icon3;
        }

        public void setIcon3(String icon3) {
            this.icon3 = icon3;
        }

        public String getIcon4() {
            return icon4;
        }

        public void setIcon4(String icon4) {
            this.icon4 = icon4;
        }

        public String getIs_common() {
            return is_common;
        }
        
        /**
         * The field must be set before this is called, because a null is_common throws
         * NullPointerException. Example: "1" gives true, while "0", "true" or "" give false.
         */
        public boolean is_common() {
            return is_common.equals("1");
        }

        public void setIs_common(String is_common) {
            this.is_common = is_common;
        }

        public String getIs_drag() {
            return is_drag;
        }

        /**
         * Same rule as is_common(): only the exact string "1" is true, and an unset field throws
         * NullPointerException.
         */
        public boolean is_drag() {
            return is_drag.equals("1");
        }

        public void setIs_drag(String is_drag) {
            this.is_drag = is_drag;
        }

        /**
         * Only "1" counts as true; the field must be non-null first.
         */
        public boolean is_audit() {
            return is_audit.equals("1");
        }

        public String getIs_audit() {
            return is_audit;
        }

        public void setIs_audit(String is_audit) {
            this.is_audit = is_audit;
        }

        /**
         * Pins the JSON key to htemplate, because the HTemplate accessor name would otherwise map
         * to a differently cased property.
         */
        @JSONField(name = "htemplate")
        public void setHTemplate(String template) {
            this.htemplate = template;
        }
        
        @JSONField(name = "htemplate")
        public String getHTemplate() {
            return this.htemplate;
        }
    }

}
