/*
 * Holds one parsed update description as public fields that XmlUpdateParser fills in. toString
 * renders every field and changelog entry as readable lines.
 */
package com.lib.sdk.update;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateInfo
{
    /**
     * Null unless an ad element was seen. Its keys come from the first attribute of each item.
     */
    public Map ads;
    public Map changelog;
    public String fullUpdate;
    public String installType;
    public String url;
    public String version;

    public String toString()
    {
        StringBuilder build = new StringBuilder();
        build.append(" Version : ").append(version);
        build.append("\n Url : ").append(url);
        build.append("\n FullUpdate : ").append(fullUpdate);
        build.append("\n InstallType : ").append(installType);
        if(changelog != null)
        {
            Set changeSet = changelog.entrySet();
            build.append((new StringBuilder("\n ChangelogMap size : ")).append(changeSet.size()).toString());
            Map.Entry entry;
            String changeKey;
            String changeValue;
            // The update clause appends each pair after the loop body reads it, one line per
            // entry. The lines follow the map's own iteration order, which HashMap does not fix.
            for(Iterator iterator = changeSet.iterator(); iterator.hasNext(); build.append("\n").append((new StringBuilder(String.valueOf(changeKey))).append(" : ").append(changeValue).toString()))
            {
                entry = (Map.Entry)iterator.next();
                changeKey = (String)entry.getKey();
                changeValue = (String)entry.getValue();
            }

        }
        return build.toString();
    }
}
