/*
 * Runs one update check off the main thread and reports each outcome to its UpdateChecker as a
 * numbered message. It posts the params as a form, parses the XML reply into UpdateInfo, and
 * compares the offered version with the installed one. After an initial 13, every path ends in one
 * of three codes: 17 for failure, 21 for no update, or 19 for an update, which carries the
 * UpdateInfo.
 */
package com.lib.sdk.update;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

class CheckThread extends Thread
{
    final UpdateChecker owner;
    private final List params;
    private final String url;

    CheckThread(UpdateChecker checker, String url, List params)
    {
        super();
        owner = checker;
        this.url = url;
        this.params = params;
    }

    public void run()
    {
        InputStream inStreamXML = null;
        owner.sendMessage(13, 0, 0, null);
        try
        {
            String respXML;
            // Mode 2 posts params as a form body. A null entity here means the status was not 200.
            HttpEntity entity = UpdateChecker.sendRequest(url, params, 2);
            if(entity == null)
            {
                owner.sendMessage(17, 0, 0, null);
            } else
            {
                respXML = EntityUtils.toString(entity, "utf-8");
                if(UpdateChecker.isBlank(respXML))
                {
                    owner.sendMessage(17, 0, 0, null);
                } else
                if(respXML.startsWith("{\"state\""))
                {
                    // A reply that begins with a JSON state object instead of XML is reported as
                    // no update, not as a failure.
                    owner.sendMessage(21, 0, 0, null);
                } else {
                    inStreamXML = new ByteArrayInputStream(respXML.getBytes());
                    XmlUpdateParser xmlparser = new XmlUpdateParser();
                    UpdateInfo info = xmlparser.parse(inStreamXML);
                    if(info == null)
                    {
                        owner.sendMessage(17, 0, 0, null);
                    } else
                    {
                        String version = owner.getAppVersion();
                        // A comparator set by the caller replaces the numeric comparison entirely.
                        // When it returns true, the update is skipped.
                        if(owner.comparator != null) {
                            if (owner.comparator.shouldSkip(info.version, version)) {
                                owner.sendMessage(21, 0, 0, null);
                                return;
                            }
                        } else if(owner.compareVersions(info.version, version) <= 0){
                            // Reached when the offered version is not newer. compareVersions
                            // returns 0 when either string fails its pattern, and this includes a
                            // null installed version. So "2.0" compared against null also ends
                            // here as no update.
                            owner.sendMessage(21, 0, 0, null);
                            return;
                        }
                        owner.sendMessage(19, 0, 0, info);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Parse errors, I/O errors and a NumberFormatException from an oversized version part
            // all end as failure 17.
            e.printStackTrace();
            owner.sendMessage(17, 0, 0, null);
        }
        finally
        {
            if(inStreamXML != null)
                try
                {
                    inStreamXML.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
        }
    }
}
