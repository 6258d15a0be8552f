/*
 * Root interface that every option interface here extends, directly or through others, supplying
 * getGeneralOptions, the one getter with no @Arg annotation.
 */
package com.ibm.xmeta.admin.option;

import java.util.List;

public interface Options
{
    List<String> getGeneralOptions();
}
