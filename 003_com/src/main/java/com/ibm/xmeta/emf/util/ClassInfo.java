/*
 * Value object pairing a package namespace URI with a class name so the pair can serve as a
 * serializable key. Equality compares both fields through XMetaUtils.isEquals, and the hash
 * combines both fields in a matching way.
 */
package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    private static final long serialVersionUID = -4400159419749747395L;

    private String packageNsUri_;
    private String className_;

    public ClassInfo(String nsUri, String className) {
        packageNsUri_ = nsUri;
        className_ = className;
    }

    public String getClassName() {
        return className_;
    }

    public String getPackageNsUri() {
        return packageNsUri_;
    }

    @Override
    public int hashCode() {
        // The namespace hash is weighted by 117 and the class-name hash is added to it, and a null
        // field contributes 0, so two nulls give 0.
        int code = packageNsUri_ == null ? 0 : packageNsUri_.hashCode() * 117;
        code += className_ == null ? 0 : className_.hashCode();
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ClassInfo) {
            ClassInfo other = (ClassInfo) o;
            return XMetaUtils.isEquals(packageNsUri_, other.packageNsUri_) &&
                   XMetaUtils.isEquals(className_, other.className_);
        }

        return false;
    }
    
    @Override
    public String toString() {
        // With one field null the other is returned alone, and that may itself be null; otherwise
        // namespace "ns" and class "Foo" give "ns#Foo".
        if (null == packageNsUri_) {
            return className_;
        } else if (null == className_) {
            return packageNsUri_;
        }
        
        // The capacity is exactly both lengths plus one for the '#' separator.
        StringBuilder sb = new StringBuilder(packageNsUri_.length() + className_.length() + 1);
        sb.append(packageNsUri_).append('#').append(className_);
        return sb.toString();
    }

}
