/*
 * Three template version numbers in public int fields: Version, VersionCn and VersionCnZh.
 */
package com.velnoza.enhancefox.bean;

public class FaceAnimTemplateVersion {
    public int Version;
    public int VersionCn;
    public int VersionCnZh;
}
