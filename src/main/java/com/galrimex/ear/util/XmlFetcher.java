/*
 * Fetches one XML page on a background thread, from the network or from a file cache up to 24
 * hours old, turns it into a model object and posts the outcome to the owning ProgressLoader
 * through postResult. load stores the request and starts the thread. run then gets the whole body
 * as a byte array through openConnection and readBytes. parseType reads the progpagetype tag from
 * those bytes and picks one of eight page parsers, which reads the same bytes again from the
 * start. Each parser walks the pull-parser events once and fills its model from tag names. The
 * status posted is 0 with the item, 1 for an empty url, 2 for I/O failures, 4 for unknown or
 * unparsable pages and 5 when the thread was interrupted.
 */
package com.galrimex.ear.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.galrimex.ear.model.Album;
import com.galrimex.ear.model.Banner;
import com.galrimex.ear.model.Category;
import com.galrimex.ear.model.Detail;
import com.galrimex.ear.model.Feed;
import com.galrimex.ear.model.Info;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Page;
import com.galrimex.ear.model.Profile;
import com.galrimex.ear.model.Section;
import com.galrimex.ear.model.Summary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * the worker to fetch url and parser data
 */
final class XmlFetcher extends Thread {
    /**
     * The loader that receives every result through ProgressLoader.postResult. Its context, cast
     * to Activity where needed, is used for URL parameters, registration, network type and traffic
     * counting.
     */
    final ProgressLoader owner;
    /**
     * Set to true by load, so every request asks for gzip and every 200 body is unwrapped with
     * GZIPInputStream.
     */
    private boolean gzip;
    /**
     * The URL as passed to load, before Utils.appendUrlParams adds anything. Its hashCode names
     * the cache file and becomes the posted item's count.
     */
    private String url;
    /**
     * A form-encoded request body. Null or empty means the request is a GET, and any other text
     * makes it a POST.
     */
    private String postBody;
    /**
     * When true, run serves a cached copy younger than 24 hours instead of going to the network,
     * and saves fresh responses.
     */
    private boolean useCache;

    XmlFetcher(ProgressLoader loader) {
        this.owner = loader;
    }

    /**
     * open http client,use apn or socket depends on network
     */
    private InputStream openConnection() throws IOException {
        // The request goes to the URL with parameters appended from the activity, while run keys
        // the cache on the bare url. Appended parameters therefore never split one page into
        // several cache entries.
        String u = Utils.appendUrlParams(url, (Activity) this.owner.context);
        ProgressLoader.log.debug("request url:" + u + " data:" + this.postBody);

        URL remoteUrl = new URL(u);
        HttpURLConnection conn = null;
        // On a WAP-type network the connection is opened through the proxy from Utils.getProxy.
        // Otherwise it connects directly.
        if (Utils.isWapNetwork(this.owner.context)) {
            Proxy proxy = Utils.getProxy();
            conn = (HttpURLConnection) remoteUrl
                    .openConnection(proxy);
        } else {
            conn = (HttpURLConnection) remoteUrl
                    .openConnection();
        }
        // Only a 30000 ms read timeout is set here. The gzip headers below are set after
        // Utils.setHeaders, and setRequestProperty replaces a value of the same name, so they
        // override any User-Agent or Accept-Encoding it set.
        conn.setReadTimeout(30000);
        Utils.setHeaders(conn);

        // user-agent
        if (this.gzip) {
            // The custom User-Agent is sent together with Accept-Encoding only in gzip mode, which
            // load always turns on.
            conn.setRequestProperty("User-Agent",  
                    "MBOOK_GZIP");  
            conn.setRequestProperty("Accept-Encoding",
                    "gzip, deflate");
        }

        // send data as needed.
        if (this.postBody != null && !this.postBody.equals("")) {
            // A non-empty body makes this a POST with a UTF-8 form content type. The method and
            // doOutput must be set before getOutputStream, because asking for the output stream
            // starts the request.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // The body is written, flushed and closed before getResponseCode below, which sends
            // the request and waits for the reply.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            try {
                wr.write(this.postBody.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            wr.flush();
            wr.close();
        } else {
            // With no body the request is a plain GET with only the URL parameters.
            conn.setRequestMethod("GET");
        }
        
        // getResponseCode blocks until the status line arrives. Its value is logged for every
        // response, including successful ones.
        Log.i("XMLFactory",
                "error status:" + conn.getResponseCode());

        InputStream is = null;
        // Any status other than 200, including other 2xx codes, gives a null stream. readBytes
        // turns that into an IOException, and run reports it as status 2.
        if (conn.getResponseCode() != 200) {
            is = null;
        } else {
            is = conn.getInputStream();
            // In gzip mode the body must really be gzip data, because it is wrapped without
            // checking Content-Encoding. GZIPInputStream reads the gzip header in its constructor
            // and throws an IOException when the bytes are not gzip.
            if (this.gzip) {
                is = new GZIPInputStream(is);
            }
        }
        return is;
    }

    /**
     * change binary data to inputstream
     */
    private static InputStream toInputStream(byte[] buf) {
        // ByteArrayInputStream reads the array in place. Each parser therefore gets its own read
        // position, starting at zero, over the same bytes.
        return new ByteArrayInputStream(buf);
    }

    /*
     * change read inputstream to byte array to support multiple parser
     */
    private static byte[] readBytes(InputStream is) throws IOException {
        // openConnection returns null for a non-200 status. Turning null into an IOException sends
        // that case to status 2 in run instead of a NullPointerException.
        if (is == null) {
            throw new IOException("null stream");
        }
        // The stream is copied in 10240-byte chunks until read returns -1 at end of stream. For
        // example, a 25000-byte body delivered in full chunks takes reads of 10240, 10240 and 4520
        // bytes. The stream is not closed here; every caller closes it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[10240];
        int n;
        while ((n = is.read(b, 0, 10240)) > 0) {
            bos.write(b, 0, n);
        }
        // The whole body is kept in memory because parseType and then a page parser each read it
        // from the beginning.
        return bos.toByteArray();
    }

    /**
     * parser xml according type:home,list,detail,search and etc
     */
    private static int parseType(byte[] in) throws IOException, XmlPullParserException {
        // The result stays -1 when no progpagetype tag is found or its text matches none of the
        // known names, and run then treats the page as unknown.
        int intType = -1;
        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();
                // The mapping is home 1, list 2, detail 3, search 4, contents 5, user 6, error 8
                // and booktxt 9. These numbers are exactly the cases of the switch in run, and
                // nothing here produces 7.
                if (startTag.equals("progpagetype")) {
                    // nextText returns the element's text and leaves the parser on that element's
                    // end tag.
                    String type = parser.nextText();
                    if (type.equals("page_609_home")) {
                        intType = 1;
                    } else if (type.equals("page_609_list")) {
                        intType = 2;
                    } else if (type.equals("page_609_detail")) {
                        intType = 3;
                    } else if (type.equals("page_609_search")) {
                        intType = 4;
                    } else if (type.equals("page_609_contents")) {
                        intType = 5;
                    } else if (type.equals("page_609_error")) {
                        intType = 8;
                    } else if (type.equals("page_609_user")) {
                        intType = 6;
                    } else if (type.equals("page_609_booktxt")) {
                        intType = 9;
                    } else {
                        ProgressLoader.log.debug("unknow type");
                    }
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();
                if (tag.equals("progpagetype")) {
                    ProgressLoader.log.debug("xml type:" + intType);
                    return intType;
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return intType;
    }

    /**
     * parser list page
     */
    private static Feed parseListPage(byte[] in) throws IOException, XmlPullParserException {
        // The list page is parsed into a Feed: its items, total page count, title and page URL.
        Feed feed = new Feed();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        List<Info> infos = null;
        Info info = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                // Right after setInput the event type is START_DOCUMENT, so this list exists
                // before any end tag is handled.
                infos = new ArrayList<Info>();
                break;
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();
                // A new Info starts at each listitem. info is not cleared when the item closes, so
                // item tags that appear later outside any listitem still overwrite fields of the
                // last item.
                if (startTag.equals("listitem")) {
                    info = new Info();
                }

                if (info != null) {
                    // itemid is parsed as a long, and non-numeric or empty text gives 0. For
                    // example "12ab" stores 0, while "12" stores 12.
                    if (startTag.equals("itemid")) {
                        String id = parser.nextText();
                        try {
                            info.setTimestamp(Long.valueOf(id));
                        } catch (NumberFormatException e) {
                            info.setTimestamp(0L);
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("itemtitle")) {
                        // This is the item mapping shared by the list parsers: itemtitle to name,
                        // itemdesc to summary, itemtype to body, itemurl to extra, picurl to
                        // source and itemaction to tag.
                        info.setName(parser.nextText());
                    } else if (startTag.equals("itemdesc")) {
                        info.setSummary(parser.nextText());
                    } else if (startTag.equals("itemtype")) {
                        info.setBody(parser.nextText());
                    } else if (startTag.equals("itemurl")) {
                        info.setExtra(parser.nextText());
                    } else if (startTag.equals("picurl")) {
                        info.setSource(parser.nextText());
                    } else if (startTag.equals("itemaction")) {
                        info.setTag(parser.nextText());
                    }
                }

                // get page value
                if (startTag.equals("totalpage")) {
                    // On list pages a non-numeric totalpage gives a count of 1.
                    String page = parser.nextText();
                    try {
                        feed.setTotalPages(Integer.valueOf(page));
                    } catch (NumberFormatException e) {
                        feed.setTotalPages(1);
                        e.printStackTrace();
                    }
                }

                // The page title and page URL are read wherever they appear, whether or not an
                // item is open.
                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    feed.setLabel(title);
                }

                if (startTag.equals("elementurl")) {
                    String keyword = parser.nextText();
                    feed.setPageUrl(keyword);
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();
                // Items are appended in document order as each listitem closes.
                if (tag.equals("listitem")) {
                    infos.add(info);
                } else if (tag.equals("listprog")) {
                    // The entries are set only when a listprog closes, so a page without listprog
                    // leaves them unset. If there are several listprog blocks, all of their items
                    // share this one list.
                    feed.setEntries(infos);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return feed;
    }

    /**
     * parser ablum page
     */
    private static Album parseContents(byte[] in) throws IOException, XmlPullParserException {

        // The contents page is parsed into an Album: the track list plus cover URL, book id, book
        // name, total pages, title and page URL.
        Album album = new Album();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        List<Info> infos = null;

        Info info = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                // As in the list parser, the track list exists from the first event, so end tags
                // can always append to it.
                infos = new ArrayList<Info>();
                break;
            case XmlPullParser.START_TAG: {

                startTag = parser.getName();
                // Each listitem starts a new track. The previous one stays current until then, so
                // stray item tags between items update it.
                if (startTag.equals("listitem")) {
                    info = new Info();
                }

                if (info != null) {
                    if (startTag.equals("itemid")) {
                        String id = parser.nextText();
                        try {
                            info.setTimestamp(Long.valueOf(id));
                        } catch (NumberFormatException e) {
                            info.setTimestamp(0L);
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("itemtitle")) {
                        info.setName(parser.nextText());
                    } else if (startTag.equals("itemdesc")) {
                        info.setSummary(parser.nextText());
                    } else if (startTag.equals("itemtype")) {
                        info.setBody(parser.nextText());
                    } else if (startTag.equals("itemurl")) {
                        info.setExtra(parser.nextText());
                    } else if (startTag.equals("itemaction")) {
                        // Unlike the list page, picurl is not read for tracks here, so tracks get
                        // no source from the XML.
                        info.setTag(parser.nextText());
                    }
                }

                // Album fields come from page-level tags anywhere in the document. A non-numeric
                // elementid gives book id 0 and a non-numeric totalpage gives page count 0.
                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    album.setLabel(title);
                } else if (startTag.equals("elementcoverurl")) {
                    String url = parser.nextText();
                    album.setCoverUrl(url);
                } else if (startTag.equals("elementid")) {
                    String id = parser.nextText();
                    try {
                        album.setBookId(Integer.valueOf(id));
                    } catch (NumberFormatException e) {
                        album.setBookId(0);
                        e.printStackTrace();
                    }
                } else if (startTag.equals("elementname")) {
                    String name = parser.nextText();
                    album.setBookName(name);
                } else if (startTag.equals("totalpage")) {
                    String total = parser.nextText();
                    try {
                        album.setTotalPages(Integer.valueOf(total));
                    } catch (NumberFormatException e) {
                        album.setTotalPages(0);
                        e.printStackTrace();
                    }
                } else if (startTag.equals("elementurl")) {
                    String title = parser.nextText();
                    album.setPageUrl(title);
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();
                // A track is added when its listitem closes. The tracks are stored on the album
                // only when a listprog closes.
                if (tag.equals("listitem")) {
                    infos.add(info);
                } else if (tag.equals("listprog")) {
                    album.setTracks(infos);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return album;
    }

    /**
     * parser home page contain more types
     */
    private static Category parseHome(byte[] in) throws IOException, XmlPullParserException {

        // The home page is parsed into a Category. It holds summaries collected from adver blocks
        // and items from listprog blocks, plus total pages, title and page URL.
        Category category = new Category();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        List<Info> items = null;
        List<Summary> categories = null;
        Summary subcategory = null;

        Info info = null;
        // The mode starts on, so until the first adver closes, item tags fill only the current
        // popmessage summary and are never copied into list items. totalpage is read only while
        // the mode is off.
        boolean isSubCategoryEnable = true;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();
                // Each adver opens a fresh summary list and turns summary mode back on. Each
                // popmessage starts a new Summary.
                if (startTag.equals("adver")) {
                    categories = new ArrayList<Summary>();
                    isSubCategoryEnable = true;
                } else if (startTag.equals("popmessage")) {
                    subcategory = new Summary();
                }

                // normal list data
                if (startTag.equals("listprog")) {
                    // Each listprog starts a new item list and each listitem a new Info. Both stay
                    // set after their end tags.
                    items = new ArrayList<Info>();
                } else if (startTag.equals("listitem")) {
                    info = new Info();
                }

                if (isSubCategoryEnable) {
                    // In summary mode the item tags map to the summary: itemid to timestamp (0
                    // when non-numeric), itemtitle to title, itemdesc to author, itemtype to
                    // content, itemurl to url, picurl to imageUrl and itemaction to action. Before
                    // any popmessage they are ignored.
                    if (subcategory != null) {
                        if (startTag.equals("itemid")) {
                            String id = parser.nextText();
                            try {
                                subcategory.setTimestamp(Long.valueOf(id));
                            } catch (NumberFormatException e) {
                                subcategory.setTimestamp(0L);
                                e.printStackTrace();
                            }
                        } else if (startTag.equals("itemtitle")) {
                            subcategory.setTitle(parser.nextText());
                        } else if (startTag.equals("itemdesc")) {
                            subcategory.setAuthor(parser.nextText());
                        } else if (startTag.equals("itemtype")) {
                            subcategory.setContent(parser.nextText());
                        } else if (startTag.equals("itemurl")) {
                            subcategory.setUrl(parser.nextText());
                        } else if (startTag.equals("picurl")) {
                            subcategory.setImageUrl(parser.nextText());
                        } else if (startTag.equals("itemaction")) {
                            subcategory.setAction(parser.nextText());
                        }
                    }
                } else {
                    // Once summary mode is off, the same item tags fill the current Info as on the
                    // list page. Before any listitem they are ignored.
                    if (info != null) {
                        if (startTag.equals("itemid")) {
                            String id = parser.nextText();
                            try {
                                info.setTimestamp(Long.valueOf(id));
                            } catch (NumberFormatException e) {
                                info.setTimestamp(0L);
                                e.printStackTrace();
                            }
                        } else if (startTag.equals("itemtitle")) {
                            info.setName(parser.nextText());
                        } else if (startTag.equals("itemdesc")) {
                            info.setSummary(parser.nextText());
                        } else if (startTag.equals("itemtype")) {
                            info.setBody(parser.nextText());
                        } else if (startTag.equals("itemurl")) {
                            info.setExtra(parser.nextText());
                        } else if (startTag.equals("picurl")) {
                            info.setSource(parser.nextText());
                        } else if (startTag.equals("itemaction")) {
                            info.setTag(parser.nextText());
                        }
                    }

                    // get page value
                    if (startTag.equals("totalpage")) {
                        String level = parser.nextText();
                        try {
                            // A non-numeric totalpage on the home page gives 1 page.
                            category.setTotalPages(Integer.valueOf(level));
                        } catch (NumberFormatException e) {
                            category.setTotalPages(1);
                            e.printStackTrace();
                        }
                    }
                }

                // The title and page URL are read in either mode.
                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    category.setLabel(title);
                } else if (startTag.equals("elementurl")) {
                    category.setPageUrl(parser.nextText());
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();
                // Closing an adver ends summary mode and stores its list. With several adver
                // blocks, the list of the last one to close is what remains.
                if (parser.getName().equals("adver")) {
                    isSubCategoryEnable = false;
                    category.setSubcategories(categories);
                } else if (parser.getName().equals("listprog")) {
                    // Each closing listprog replaces the stored items, so the last listprog block
                    // wins.
                    category.setItems(items);
                }

                // A summary is added at its popmessage end tag only once an adver has opened. An
                // item is added at listitem end whatever the mode, but only once a listprog has
                // opened. An item closed while summary mode is still on is added with none of its
                // fields set from item tags.
                if (parser.getName().equals("popmessage")) {
                    if (categories != null)
                        categories.add(subcategory);
                } else if (tag.equals("listitem")) {
                    if (items != null)
                        items.add(info);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return category;
    }

    /**
     * parser normal detail page
     */
    private static Detail parseDetail(byte[] in) throws IOException, XmlPullParserException {

        // The detail page is parsed into a Detail holding either book fields or a chapter list,
        // chosen by elementtype.
        Detail detail = new Detail();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        // The mode comes from the latest elementtype: "detail" sets 1 and reads book fields,
        // "list" sets 2 and reads chapters and totalpage. Other text keeps the current mode. Until
        // a known elementtype appears, only progpagetitle is read.
        int intType = -1;

        List<Info> chapters = null;

        Info chapter = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                chapters = new ArrayList<Info>();
                break;
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();

                if (startTag.equals("elementtype")) {
                    String type = parser.nextText();
                    if (type.equals("detail")) {
                        intType = 1;
                    } else if (type.equals("list")) {
                        intType = 2;
                    }
                }

                // In detail mode, elementid/elementurl and the book tags form two separate chains,
                // so each start tag is checked against both.
                if (intType == 1) {
                    if (startTag.equals("elementid")) {
                        String bookId = parser.nextText();
                        try {
                            // A non-numeric elementid gives book id 0; a non-numeric totalpage
                            // below gives total pages 1.
                            detail.setBookId(Integer.valueOf(bookId));
                        } catch (NumberFormatException e) {
                            detail.setBookId(0);
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("elementurl")) {
                        String url = parser.nextText();
                        detail.setPageUrl(url);
                    }     
                    
                    if (startTag.equals("bookname")) {
                        String name = parser.nextText();
                        detail.setBookName(name);
                    } else if (startTag.equals("bookauthor")) {
                        detail.setBookAuthor(parser.nextText());
                    } else if (startTag.equals("booktype")) {
                        detail.setBookType(parser.nextText());
                    } else if (startTag.equals("booktotal")) {
                        detail.setBookTotal(parser.nextText());
                    } else if (startTag.equals("bookstatus")) {
                        detail.setBookStatus(parser.nextText());
                    } else if (startTag.equals("bookdes")) {
                        // The description loses tabs and carriage returns but keeps line feeds.
                        // For example "a\r\n\tb" becomes "a\nb".
                        String description = parser.nextText().replace("\t", "")
                                .replace("\r", "");
                        detail.setDescription(description);
                    } else if (startTag.equals("bookintro")) {
                        detail.setBookIntro(parser.nextText());
                    } else if (startTag.equals("picurl")) {
                        detail.setCoverUrl(parser.nextText());
                    } else if (startTag.equals("url")) {
                        detail.setPlayUrl(parser.nextText());
                    } else if (startTag.equals("chapterurl")) {
                        detail.setChapterListUrl(parser.nextText());
                    } else if (startTag.equals("contenturl")) {
                        detail.setContentUrl(parser.nextText());
                    } else if (startTag.equals("searchshow")) {
                        // searchshow is parsed as an integer, and non-numeric text gives 0.
                        String num = parser.nextText();
                        try {
                            detail.setSearchShow(Integer.valueOf(num));
                        } catch (NumberFormatException e) {
                            detail.setSearchShow(0);
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("searchkeyword")) {
                        String keyword = parser.nextText();
                        detail.setSearchKeyword(keyword);
                    }
                } else if (intType == 2) {
                    // In list mode each listitem starts a new chapter, and a non-numeric totalpage
                    // gives 1 page.
                    if (startTag.equals("listitem")) {
                        chapter = new Info();
                    } else if (startTag.equals("totalpage")) {
                        String page = parser.nextText();
                        try {
                            detail.setTotalPages(Integer.valueOf(page));
                        } catch (NumberFormatException e) {
                            detail.setTotalPages(1);
                            e.printStackTrace();
                        }
                    }

                    // Chapters use the same item mapping as the list page, with itemid falling
                    // back to 0. Before the first listitem these tags are ignored.
                    if (chapter != null) {
                        if (startTag.equals("itemid")) {
                            String id = parser.nextText();
                            try {
                                chapter.setTimestamp(Long.valueOf(id));
                            } catch (NumberFormatException e) {
                                chapter.setTimestamp(0L);
                                e.printStackTrace();
                            }
                        } else if (startTag.equals("itemtitle")) {
                            chapter.setName(parser.nextText());
                        } else if (startTag.equals("itemdesc")) {
                            chapter.setSummary(parser.nextText());
                        } else if (startTag.equals("itemtype")) {
                            chapter.setBody(parser.nextText());
                        } else if (startTag.equals("itemurl")) {
                            chapter.setExtra(parser.nextText());
                        } else if (startTag.equals("picurl")) {
                            chapter.setSource(parser.nextText());
                        } else if (startTag.equals("itemaction")) {
                            chapter.setTag(parser.nextText());
                        }
                    }
                }

                // get page title for two kinds of detail type
                if (startTag.equals("progpagetitle")) {
                    // The title is read in any mode, including before elementtype appears.
                    String title = parser.nextText();
                    detail.setLabel(title);
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();
                // The chapter list is created once at START_DOCUMENT. It collects every listitem
                // closed anywhere in the document and is stored on the detail at each listprog
                // close.
                if (tag.equals("listprog")) {
                    detail.setChapters(chapters);
                } else if (tag.equals("listitem")) {
                    chapters.add(chapter);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return detail;
    }

    /**
     * parser book info
     */
    private static Profile parseBookInfo(byte[] in) throws IOException,
            XmlPullParserException {

        // Book info is a flat scan: every recognized tag anywhere fills the profile, and a later
        // duplicate replaces the earlier value. No end tags are handled because no lists are
        // built.
        Profile profile = new Profile();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();

                if (startTag.equals("bookname")) {
                    String name = parser.nextText();
                    profile.setBookName(name);
                } else if (startTag.equals("bookauthor")) {
                    profile.setBookAuthor(parser.nextText());
                } else if (startTag.equals("booktype")) {
                    profile.setBookType(parser.nextText());
                } else if (startTag.equals("booktotal")) {
                    profile.setBookTotal(parser.nextText());
                } else if (startTag.equals("bookstatus")) {
                    profile.setBookStatus(parser.nextText());
                } else if (startTag.equals("bookdes")) {
                    // As on the detail page, tabs and carriage returns are stripped from the
                    // description and line feeds are kept.
                    String description = parser.nextText().replace("\t", "")
                            .replace("\r", "");
                    profile.setDescription(description);
                } else if (startTag.equals("bookintro")) {
                    profile.setBookIntro(parser.nextText());
                } else if (startTag.equals("picurl")) {
                    profile.setCoverUrl(parser.nextText());
                } else if (startTag.equals("softwareurl")) {
                    profile.setSoftwareUrl(parser.nextText());
                }

                // The title and page URL are checked after the book tags, as a separate chain.
                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    profile.setLabel(title);
                } else if (startTag.equals("elementurl")) {
                    String pageUrl = parser.nextText();
                    profile.setPageUrl(pageUrl);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return profile;
    }

    /**
     * parser search page,there are two items, one keyword, another result
     */
    private static Section parseSearch(byte[] in) throws IOException, XmlPullParserException {

        // -1 means neither fixed heading has been seen yet. With no match the section keeps -1.
        Section section = new Section();
        section.setResultType(-1);

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;
        String tag = null;

        List<Info> infos = null;
        Info info = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();

                // elementname is compared with the two fixed headings only while the type is -1:
                // the first heading sets 0, the second sets 1. Once set, later elementname tags
                // are ignored. An unmatched heading leaves -1, and the next elementname is tried.
                if (section.getResultType() == -1
                        && startTag.equals("elementname")) {
                    String title = parser.nextText();
                    if (title.equals("\u641c\u7d22\u5173\u952e\u5b57")) {
                        section.setResultType(0);
                    } else if (title.equals("\u641c\u7d22\u7ed3\u679c")) {
                        section.setResultType(1);
                    }
                }

                // find list item and create data
                if (startTag.equals("listprog")) {
                    // Each listprog starts a new result list and each listitem a new Info.
                    infos = new ArrayList<Info>();
                } else if (startTag.equals("listitem")) {
                    info = new Info();
                }

                // Unlike the list page, info is cleared once its item is added, so item tags
                // between items are ignored.
                if (info != null) {
                    if (startTag.equals("itemid")) {
                        String id = parser.nextText();

                        // An empty itemid gives 0 without calling Long.valueOf, and non-numeric
                        // text also gives 0.
                        if (id != null && !id.equals("")) {
                            try {
                                info.setTimestamp(Long.valueOf(id));
                            } catch (NumberFormatException e) {
                                info.setTimestamp(0L);
                                e.printStackTrace();
                            }
                        } else {
                            info.setTimestamp(0L);
                        }
                    } else if (startTag.equals("itemtitle")) {
                        info.setName(parser.nextText());
                    } else if (startTag.equals("itemdesc")) {
                        info.setSummary(parser.nextText());
                    } else if (startTag.equals("itemtype")) {
                        info.setBody(parser.nextText());
                    } else if (startTag.equals("itemurl")) {
                        info.setExtra(parser.nextText());
                    } else if (startTag.equals("picurl")) {
                        info.setSource(parser.nextText());
                    } else if (startTag.equals("itemaction")) {
                        info.setTag(parser.nextText());
                    }
                }

                // Page-level tags are read anywhere in the document, inside or outside items.
                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    section.setLabel(title);
                } else if (startTag.equals("totalpage")) {
                    String page = parser.nextText();
                    try {
                        section.setTotalPages(Integer.valueOf(page));
                    } catch (NumberFormatException e) {
                        // A non-numeric totalpage gives page count 0.
                        section.setTotalPages(0);
                        e.printStackTrace();
                    }
                } else if (startTag.equals("elementurl")) {
                    String caption = parser.nextText();
                    section.setPageUrl(caption);
                }

                break;
            }
            case XmlPullParser.END_TAG: {
                tag = parser.getName();

                if (tag.equals("listitem")) {
                    // An item that closes before any listprog has opened is not added, and info is
                    // not cleared. Its later tags keep updating that same Info.
                    if (infos != null) {
                        infos.add(info);
                        info = null;
                    }
                } else if (tag.equals("listprog")) {
                    // Each closing listprog replaces the stored items, so the last block wins.
                    section.setItems(infos);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return section;
    }

    /**
     * parser user info page,there are two items, one base info, another
     * profile;thus,the two type info will be filter
     */
    private static Page parseUser(byte[] in) throws IOException, XmlPullParserException {

        // The user page is parsed into a Page by reusing its generic fields for the user tags of
        // two blocks, chosen by elementtype.
        Page page = new Page();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;

        // select two kinds of data
        int intType = -1;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();

                // element type
                if (startTag.equals("elementtype")) {
                    // "detailuser" selects mode 1 and "moredetailuser" mode 2. Other text keeps
                    // the current mode, and before either appears no user field is read.
                    String type = parser.nextText();

                    if (type.equals("detailuser")) {
                        intType = 1;
                    } else if (type.equals("moredetailuser")) {
                        intType = 2;
                    }
                }

                // two kinds of  user type
                if (intType == 1) {
                    // Mode 1 maps imei to title, userid to author, username to publisher, passwd
                    // to isbn, usertype to language and identity to region.
                    if (startTag.equals("imei")) {
                        try {
                            page.setTitle(parser.nextText());
                        } catch (NumberFormatException e) {
                            page.setTitle("123456789012345");
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("userid")) {
                        page.setAuthor(parser.nextText());
                    } else if (startTag.equals("username")) {
                        page.setPublisher(parser.nextText());
                    } else if (startTag.equals("passwd")) {
                        page.setIsbn(parser.nextText());
                    } else if (startTag.equals("usertype")) {
                        page.setLanguage(parser.nextText());
                    } else if (startTag.equals("identity")) {
                        page.setRegion(parser.nextText());
                    }
                } else if (intType == 2) {
                    // Mode 2 maps nickname to genre, mobile to url, favorite to cover, birth to
                    // summary, city to keywords and qq to note. sex is parsed as an integer into
                    // total, and non-numeric text gives 1.
                    if (startTag.equals("nickname")) {
                        page.setGenre(parser.nextText());
                    } else if (startTag.equals("mobile")) {
                        page.setUrl(parser.nextText());
                    } else if (startTag.equals("sex")) {
                        String total = parser.nextText();
                        try {
                            page.setTotal(Integer.valueOf(total));
                        } catch (NumberFormatException e) {
                            page.setTotal(1);
                            e.printStackTrace();
                        }
                    } else if (startTag.equals("favorite")) {
                        page.setCover(parser.nextText());
                    } else if (startTag.equals("birth")) {
                        page.setSummary(parser.nextText());
                    } else if (startTag.equals("city")) {
                        page.setKeywords(parser.nextText());
                    } else if (startTag.equals("qq")) {
                        page.setNote(parser.nextText());
                    }
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return page;
    }

    /**
     * parser error page
     */
    private static Banner parseError(byte[] in) throws IOException, XmlPullParserException {

        // The error page is a flat scan into a Banner: progpagetitle gives the label, errcode an
        // integer code (600 when non-numeric) and errinfo the message.
        Banner item = new Banner();

        XmlPullParser parser = Xml.newPullParser();
        InputStream is = XmlFetcher.toInputStream(in);
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        String startTag = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG: {
                startTag = parser.getName();

                if (startTag.equals("progpagetitle")) {
                    String title = parser.nextText();
                    item.setLabel(title);
                } else if (startTag.equals("errcode")) {
                    String code = parser.nextText();
                    try {
                        item.setErrorCode(Integer.valueOf(code));
                    } catch (NumberFormatException e) {
                        item.setErrorCode(600);
                        e.printStackTrace();
                    }
                } else if (startTag.equals("errinfo")) {
                    String info = parser.nextText();
                    item.setErrorMessage(info);
                }
                break;
            }
            default:
                break;
            }
            eventType = parser.next();
        }
        return item;
    }

    /**
     * Stores the request and starts the thread. Thread.start makes the field writes before it
     * visible in run. A Thread can be started only once, so a second load on the same instance
     * throws IllegalThreadStateException.
     */
    public final void load(String url, boolean cache, String post) {
        this.url = url;
        this.useCache = cache;
        // gzip is forced on for every load. There is no way to request a plain body.
        this.gzip = true;
        this.postBody = post;
        start();
    }

    @Override
    public final void run() {
        // error url
        if (this.url == null || this.url.equals("")) {
            // A null or empty url posts status 1 with no item, before registration or any network
            // use.
            ProgressLoader.postResult(this.owner, 1, null);
            return;
        }

        // register device
        if (!Utils.isRegistered((Activity) this.owner.context)) {
            // An unregistered device is registered before the fetch. A failure is only logged and
            // the request still goes ahead; on success the user is loaded from the database first.
            if (!Utils.register((Activity) this.owner.context)) {
                ProgressLoader.log.debug("register failed!");
            } else {
                Utils.loadUserFromDb((Activity) this.owner.context);
            }
        }

        try {
            InputStream is = null;
            byte[] buf = null;
            if (this.useCache) {
                // The cache file is named by the decimal hashCode of the bare url, which can be
                // negative; for example a hash of -42 names the file "-42".
                File f = new File(StoragePaths.cacheDir, String.valueOf(this.url
                        .hashCode()));

                // 86400000 ms is 24 hours: a file written 23 hours ago is served, one written 25
                // hours ago is deleted and fetched again. A missing file has lastModified 0, so
                // its age is the whole epoch time and the network path is taken.
                if (Math.abs(System.currentTimeMillis() - f.lastModified()) < 86400000L) {
                    ProgressLoader.log.debug("use cache");
                    is = new FileInputStream(f);
                    // read inputstream and change it to byte array
                    buf = XmlFetcher.readBytes(is);
                    is.close();
                } else {
                    // The stale file is removed before fetching, so a failed fetch leaves no cache
                    // entry for this url.
                    if (f.exists()) {
                        f.delete();
                    }

                    // open and init http client
                    is = openConnection();
                    // For a non-200 status readBytes throws here. The result is status 2, with no
                    // traffic counted and nothing cached.
                    buf = XmlFetcher.readBytes(is);
                    is.close();

                    // add traffic
                    TrafficStat stat = TrafficStat.getInstance();
                    // Traffic is counted as the length of the body after gzip unwrapping, not the
                    // bytes on the wire. Reads served from the cache add nothing.
                    stat.addTraffic(this.owner.context, buf.length);

                    // create cache data if external storage state is enabled
                    String state = Environment.getExternalStorageState();
                    Log.i("XMLFactory", "state:" + state);
                    // The cache is written only when external storage is mounted, and before
                    // parsing. A response that then proves unknown or malformed is deleted again
                    // below.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        FileOutputStream fos = new FileOutputStream(f);
                        fos.write(buf);
                        fos.flush();
                        fos.close();
                    }
                }
            } else {
                // open and init http client
                is = openConnection();
                // Without caching, the same fetch and traffic count happen, but nothing is written
                // to disk.
                buf = XmlFetcher.readBytes(is);
                is.close();

                // add traffic
                TrafficStat stat = TrafficStat.getInstance();
                stat.addTraffic(this.owner.context, buf.length);
            }

            // interrupted() tests and clears this thread's interrupt flag. An interrupt during the
            // fetch posts status 5 without parsing, after any cache write has already happened.
            if (interrupted()) {
                ProgressLoader.postResult(this.owner, 5, null);
            } else { // parser data
                // find parser type in xml
                int type = parseType(buf);
                Item item = null;

                // Each number from parseType picks one parser. -1, 7 or any other value leaves
                // item null.
                switch (type) {
                case 1:
                    item = parseHome(buf);
                    break;
                case 2:
                    item = parseListPage(buf);
                    break;
                case 3:
                    item = parseDetail(buf);
                    break;
                case 5:
                    item = parseContents(buf);
                    break;
                case 4:
                    item = parseSearch(buf);
                    break;
                case 8:
                    item = parseError(buf);
                    break;
                case 6:
                    item = parseUser(buf);
                    break;
                case 9:
                    item = parseBookInfo(buf);
                    break;
                default:
                    break;
                }
                if (item == null) {// unknow page
                    // An unknown page type posts status 4 and removes any file under the same hash
                    // name, even when caching was off for this request.
                    ProgressLoader.postResult(this.owner, 4, null);
                    File cacheFile = new File(StoragePaths.cacheDir,
                            String.valueOf(this.url.hashCode()));
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                } else {
                    // The item's count becomes the url hash, the same number that names the cache
                    // file. It is set before the item is posted with status 0.
                    item.setCount(this.url.hashCode());// unique id
                    ProgressLoader.postResult(this.owner, 0, item);
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException is an IOException and is caught first. Both post status 2 with
            // no item, and neither deletes the cache file.
            e.printStackTrace();
            ProgressLoader.postResult(this.owner, 2, null);
        } catch (IOException e) {
            e.printStackTrace();
            ProgressLoader.postResult(this.owner, 2, null);
        } catch (XmlPullParserException e) {
            // A malformed XML body posts status 4 and deletes the cache file, so the bad copy is
            // not served again for the next 24 hours.
            e.printStackTrace();
            ProgressLoader.postResult(this.owner, 4, null);
            File cacheFile = new File(StoragePaths.cacheDir,
                    String.valueOf(this.url.hashCode()));
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } catch (Exception e) {
            // Any other exception, such as a runtime error inside a parser, also posts status 4
            // but leaves the cache file in place.
            ProgressLoader.log.error("other exception in xmlfactory");
            e.printStackTrace();
            ProgressLoader.postResult(this.owner, 4, null);
        }
    }
}
