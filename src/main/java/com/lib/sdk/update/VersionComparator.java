/*
 * Lets the caller replace the numeric version test with its own skip rule, which is consulted once
 * per check.
 */
package com.lib.sdk.update;

public interface VersionComparator {

    /**
     * 可根据版本号或其他条件决定是否跳过当前更新
     * @param newVer 更新版本号
     * @param currentVer 当前版本号
     * @return true 表示跳过本次更新
     */
    public boolean shouldSkip(String newVer, String currentVer);
}
