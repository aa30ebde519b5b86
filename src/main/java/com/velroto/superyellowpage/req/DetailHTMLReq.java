/*
 * Downloads a web page and saves an offline copy. Every absolute stylesheet and script reference
 * is fetched once into a local cache, and its URL in the page text is swapped for the local file
 * path before the page is written. Cache file names are the hex form of the URL's hashCode, so a
 * URL whose hash is -1 is stored as ffffffff plus the extension. Event 76 reports a saved page and
 * event 75 any exception; an empty page sends neither.
 */
package com.velroto.superyellowpage.req;

import android.text.TextUtils;
import android.util.Log;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;

import java.io.File;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailHTMLReq extends AsyncJob{

    private String url;

    public DetailHTMLReq(String url){
        this.url = url;
    }

    @Override
    public void run() {
        try {

            File file = new File(Constant.HTML_PATH
                    + Integer.toHexString(url.hashCode()) + ".html");
            // the result is not used: the page is fetched again even when cached
            file.exists();

            // Fetched with a 5 second timeout, and ignoreContentType lets non-HTML responses
            // through; the result is serialized and parsed again, so content starts from the
            // parsed markup.
            Document doc = Jsoup.parse(Jsoup.connect(url)
                    .timeout(5000).ignoreContentType(true)
                    .get().toString());

            // All later replacements work on this string, not on doc, so every textual occurrence
            // of a URL is rewritten, not only the attribute.
            String content = doc.toString();
            if(!TextUtils.isEmpty(content)){
                Element link = null;
                String hrefAfter = null;
                Elements links = doc.getElementsByTag("link");
                Iterator<Element> iterator = links.iterator();

                while (iterator.hasNext()) {
                    link = iterator.next();
                    // select on an element includes the element itself, so this reads the tag's
                    // own href; a tag without one yields an empty string, which fails the next
                    // check.
                    hrefAfter = link.select("link").attr("href");
                    Log.e("sdf", "link = "+hrefAfter);
                    if (hrefAfter.startsWith("http")
                            && hrefAfter.contains(".css")) {
                        File file1 = new File(Constant.CSS_PATH
                                + Integer.toHexString(hrefAfter.hashCode()) + ".css");
                        // An already cached stylesheet is rewritten to its local path as well.
                        if (file1.exists()) {
                            Log.e("sdf", "css exists");
                            content = content.replace(hrefAfter, Constant.CSS_PATH
                                    + Integer.toHexString(hrefAfter.hashCode()) + ".css");
                        }else {
                            // A failed or timed-out download throws, skipping the rest and sending
                            // event 75 without writing the page; files already cached stay on disk
                            // for the next run.
                            String doc1 = Jsoup.connect(hrefAfter)
                                    .timeout(5000).ignoreContentType(true)
                                    .execute().body();

                            // An empty body is neither saved nor substituted, which leaves the
                            // remote URL in the page.
                            if(!TextUtils.isEmpty(doc1.toString())){
                                FileUtil.writeStringToDisk(doc1.toString(), Constant.CSS_PATH, Integer.toHexString(hrefAfter.hashCode()) + ".css");
                                // replace takes the URL as plain text, so characters such as '?'
                                // or '.' are matched literally.
                                content = content.replace(hrefAfter, Constant.CSS_PATH
                                        + Integer.toHexString(hrefAfter.hashCode()) + ".css");
                                Log.e("sdf", "success css");
                            }
                        }

                    }
                }

                Element script = null;
                String scriptAfter = null;
                Elements scripts = doc.getElementsByTag("script");
                Iterator<Element> iterator2 = scripts.iterator();
                while (iterator2.hasNext()) {
                    script = iterator2.next();
                    // Same lookup as for links but reading src; inline scripts have none and are
                    // skipped.
                    scriptAfter = script.select("script").attr("src");
                    Log.e("sdf", "script after = "+scriptAfter);
                    // Same rule as for CSS: absolute references containing ".js" only, and cached
                    // files are rewritten too.
                    if (scriptAfter.startsWith("http")
                            && scriptAfter.contains(".js")) {
                        Log.e("sdf", "script match");
                        File file2 = new File(Constant.JS_PATH
                                + Integer.toHexString(scriptAfter.hashCode()) + ".js");
                        if (file2.exists()) {
                            Log.e("sdf", "js exists");
                            content = content.replace(scriptAfter, Constant.JS_PATH
                                    + Integer.toHexString(scriptAfter.hashCode()) + ".js");
                        }else {
                            // The script body is written to disk as received, not parsed as HTML.
                            String doc2 = Jsoup.connect(scriptAfter)
                                    .timeout(5000).ignoreContentType(true)
                                    .execute().body();

                            if(!TextUtils.isEmpty(doc2.toString())){
                                FileUtil.writeStringToDisk(doc2.toString(), Constant.JS_PATH, Integer.toHexString(scriptAfter.hashCode()) + ".js");
                                content = content.replace(scriptAfter, Constant.JS_PATH
                                        + Integer.toHexString(scriptAfter.hashCode()) + ".js");
                                Log.e("sdf", "success js");
                            }
                        }

                    }
                }
                // Written under the hex hash of the page URL, matching the name computed at the
                // start.
                FileUtil.writeStringToDisk(content, Constant.HTML_PATH,
                        Integer.toHexString(url.hashCode()) + ".html");
                Log.e("sdf", "success html");
                notifyObserver(76, this);
            }
        } catch (Exception e) {
            // Sent before the stack trace, for a failure at any point from the page fetch to the
            // final write.
            notifyObserver(75, this);
            e.printStackTrace();
        }
    }

}
