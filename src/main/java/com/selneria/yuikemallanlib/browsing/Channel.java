/*
 * Holds one channel's descriptive fields and moves them through three forms: an XML response read
 * by the XmlTree constructor, a tag-length-value byte stream written by computeSize through
 * TlvWriter and read back by mergeFrom, and local download state. Fields 1 to 11 are the only ones
 * serialized, and their ids must match between computeSize and mergeFrom. The first call to any
 * download getter or to download derives the cache paths, a DbManager and a ProductBusiness from
 * channelUrl, and download then passes this object to that database's channel DAO.
 * ChannelBrowseHistory sets the browse time, browse count and removed fields; serialization never
 * touches them.
 */
package com.selneria.yuikemallanlib.browsing;

import android.text.TextUtils;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.xml.XmlTree;
import com.selneria.yuikemallanlib.download.CacheFileStore;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public final class Channel extends BaseModel implements ProtoMessage {

    private static final long serialVersionUID = -5103366710984292827L;

    /**
     * Creates a valid channel identified only by the given id; every other serialized field keeps
     * its empty default.
     */
    public Channel(String id, int sortOrder) {
        super(true);
        this.channelId = new Utf8Text(id);
        this.sortOrder = sortOrder;
    }

    public Channel(boolean valid) {
        super(valid);
    }

    /**
     * ChannelBrowseHistory checks this flag and leaves removed channels out when it loads history.
     */
    public boolean removed = false;
    public int sortOrder = 0;

    public Utf8Text channelId = new Utf8Text("");
    public Utf8Text channelName = new Utf8Text("");
    public Utf8Text channelDescription = new Utf8Text("");
    public Utf8Text searchNote = new Utf8Text("");
    /**
     * Starts at epoch zero; when mergeFrom reads field 5 it passes this date through
     * updateIfLater.
     */
    public DateValue date = new DateValue(0L);
    public int newArrivals = 0;
    public Utf8Text channelUrl = new Utf8Text("");
    public Utf8Text logoId = new Utf8Text("");
    public Utf8Text logoUrl = new Utf8Text("");
    public Utf8Text smallLogoId = new Utf8Text("");
    public Utf8Text smallLogoUrl = new Utf8Text("");

    public String title = "";
    public String subtitle = "";
    public String banner = "";
    public String icon = "";

    public String shareTitle = "";
    public String shareText = "";
    public String shareUrl = "";
    public String shareImage = "";

    public String tag = "";

    public String sourceUrl = "";

    /**
     * Filled from stored browse history and updated by recordBrowse; like the presentation strings
     * above, they are not part of the serialized form.
     */
    public long lastBrowsedTime = 0;
    public long browsedCount = 0;

    /**
     * get the sina weibo link of this channel:
     *
     * @return html address of the sina weibo
     */
    public String getWeiboUrl() {
        // An empty id returns an empty string and leaves weiboUrl unchanged; otherwise the link is
        // rebuilt on every call from the channelId object and cached in weiboUrl.
        if (TextUtils.isEmpty(this.channelId.getText())) {
            return "";
        } else {
            this.weiboUrl = String.format("http://video.sina.com.cn/movie/selneria/follow/%s/default", this.channelId);
            return this.weiboUrl;
        }
    }

    public String weiboUrl = "";
    public String weiboText = "";

    public int sortIndex = 0;

    /**
     * Two channels are equal when their id texts match ignoring case, so "ABC" equals "abc";
     * recordBrowse matches ids exactly instead.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Channel)) {
            return false;
        } else {
            Channel that = (Channel) o;
            return this.channelId.getText().equalsIgnoreCase(that.channelId.getText());
        }
    }

    /**
     * These stay null until prepareDownload runs with a non-empty channelUrl.
     */
    private DbManager fileInfo = null;
    private String downloadDir = null;
    private String downloadPath = null;

    private ProductBusiness detail;

    /**
     * Changed only through setSaved; when it is true, download skips the database unless forced.
     */
    private boolean saved = false;

    public Channel() {
        super(false);
    }

    /**
     * downloadDir acts as the done marker, so the setup below runs once and later calls do
     * nothing, even if channelUrl changes. With an empty channelUrl nothing is set and the getters
     * return null.
     */
    private void prepareDownload() {
        if (!StringUtils.isEmpty(channelUrl.getText())) {
            if (downloadDir == null) {

                downloadDir = CacheFileStore.INSTANCE.cachePathForString(channelUrl.getText());

                File file = new File(channelUrl.getText());
                String txt = file.getName();
                // The file name minus its last four characters names the unzip folder, e.g. a URL
                // ending in "pack.zip" gives getUnzipDir() + "pack".
                downloadPath = CacheFileStore.INSTANCE.getUnzipDir() + txt.substring(0, txt.length() - 4) + "";

                fileInfo = new DbManager(downloadPath);
                // A detail passed to setDetail before this first run is replaced here.
                detail = new ProductBusiness(fileInfo.cacheTable);
            }
        }
    }

    public String getDownloadDir() {
        prepareDownload();
        return downloadDir;
    }

    public String getDownloadPath() {
        prepareDownload();
        return downloadPath;
    }

    public DbManager getFileInfo() {
        prepareDownload();
        return fileInfo;
    }

    public ProductBusiness getDetail() {
        prepareDownload();
        return detail;
    }


    public void setSaved(boolean b) {
        this.saved = b;
    }


    public void setDetail(ProductBusiness detail) {
        this.detail = detail;
    }


    /**
     * Any exception from loadChannel is printed and swallowed; the result is whatever the saved
     * flag holds afterwards.
     */
    private boolean saveChannel() {
        try {
            fileInfo.channelDao.loadChannel(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;

    }

    /**
     * Returns false when nothing exists at downloadPath. Returns true without touching the
     * database when already saved and param is false; otherwise returns saveChannel's result.
     * Setting param forces the reload even when saved is true.
     */
    public boolean download(boolean param) {
        boolean needClose = false;
        boolean ret = false;
        prepareDownload();
        if (CacheFileStore.fileExists(downloadPath)) {

            if (!saved || param) {
                try {
                    // The finally block closes the database only if this call opened it, so a
                    // caller that already holds it open keeps it open.
                    if (!fileInfo.isOpen()) {
                        needClose = true;
                        fileInfo.open();
                    }
                    ret = saveChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (needClose && fileInfo.isOpen()) {
                        fileInfo.close();
                    }
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * -1 marks the size as unknown; clearCachedSize sets it back to -1.
     */
    private int cachedSize = -1;

    @Override
    public int computeSize(TlvWriter buffer, boolean doWrite) throws IOException {
        // With doWrite false, a cached byte count is returned as is, so call clearCachedSize after
        // changing any serialized field. doWrite true always walks the fields and refreshes the
        // cache. Each string field costs its UTF-8 length plus 12 bytes, the int field 12 and the
        // date field 16, e.g. all-empty strings total 9*12 + 12 + 16 = 136.
        if (this.cachedSize < 0 || doWrite) {
            int length = 0;
            length += buffer.writeStringField(1, this.channelId.getText(), doWrite);
            length += buffer.writeStringField(2, this.channelName.getText(), doWrite);
            length += buffer.writeStringField(3, this.channelDescription.getText(), doWrite);
            length += buffer.writeStringField(4, this.searchNote.getText(), doWrite);
            length += buffer.writeDateField(5, this.date.getDate(), doWrite);
            length += buffer.writeIntField(6, this.newArrivals, doWrite);
            length += buffer.writeStringField(7, this.channelUrl.getText(), doWrite);
            length += buffer.writeStringField(8, this.logoId.getText(), doWrite);
            length += buffer.writeStringField(9, this.logoUrl.getText(), doWrite);
            length += buffer.writeStringField(10, this.smallLogoId.getText(), doWrite);
            length += buffer.writeStringField(11, this.smallLogoUrl.getText(), doWrite);
            this.cachedSize = length;
            return length;
        } else {
            return this.cachedSize;
        }
    }

    @Override
    public void mergeFrom(int length, ProtoReader reader) throws IOException {
        // length is the byte count of this message's fields. Each field starts with a 4-byte id
        // and a 4-byte payload length (packed), which is why 8 is subtracted before the payload is
        // read. Unrecognized ids are passed over by skipping packed bytes.
        while (length > 0) {
            int id = reader.readInt();
            int packed = reader.readInt();
            length -= 8;
            switch (id) {
                case 1: {
                    this.channelId = reader.readUtf8Text();
                }
                break;
                case 2: {
                    this.channelName = reader.readUtf8Text();
                }
                break;
                case 3: {
                    this.channelDescription = reader.readUtf8Text();
                }
                break;
                case 4: {
                    this.searchNote = reader.readUtf8Text();
                }
                break;
                case 5: {
                    this.date = reader.readDateValue();

                    // The first time any channel's date field is read, the current time is stored
                    // under this preferences key; every later read reuses the stored value.
                    long longValue = AppContext.getLong("tlv_frist_load_key_long", -1);
                    if (longValue == -1) {
                        longValue = System.currentTimeMillis();
                        AppContext.putLong2("tlv_frist_load_key_long", longValue);
                    }

                    this.date.updateIfLater(longValue);
                }
                break;
                case 6: {
                    this.newArrivals = reader.readInt();
                }
                break;
                case 7: {
                    this.channelUrl = reader.readUtf8Text();
                }
                break;
                case 8: {
                    this.logoId = reader.readUtf8Text();
                }
                break;
                case 9: {
                    this.logoUrl = reader.readUtf8Text();
                }
                break;
                case 10: {
                    this.smallLogoId = reader.readUtf8Text();
                }
                break;
                case 11: {
                    this.smallLogoUrl = reader.readUtf8Text();
                }
                break;
                default: {
                    reader.skip(packed);
                }
                break;
            }
            // Subtracted for every field, skipped ones included, so the loop ends when the
            // declared length is used up, e.g. a string field holding "abc" takes 8 + 7 = 15
            // bytes.
            length -= packed;
        }
    }

    @Override
    public void clearCachedSize() {
        this.cachedSize = -1;
    }

    /**
     * Field values are read only when the base class marks the XML valid; otherwise the empty
     * defaults stay. A missing date passes null as the fallback to DateValue.
     */
    public Channel(XmlTree xml) {
        super(xml);
        if (isValid()) {
            this.channelId = new Utf8Text(xml.getText("channel/id"));
            this.channelName = new Utf8Text(xml.getText("channel/name"));
            this.channelDescription = new Utf8Text(xml.getText("channel/description"));
            this.searchNote = new Utf8Text(xml.getText("channel/search_note"));
            this.newArrivals = xml.getInt("channel/new_arrivals", 0);
            this.channelUrl = new Utf8Text(xml.getText("channel/url"));
            this.date = new DateValue(xml.getDate("channel/date", (Date) null));
            this.logoId = new Utf8Text(xml.getText("channel/logo_id"));
            this.logoUrl = new Utf8Text(xml.getText("channel/logo_url"));
            this.smallLogoId = new Utf8Text(xml.getText("channel/small_logo_id"));
            this.smallLogoUrl = new Utf8Text(xml.getText("channel/small_logo_url"));
        }
    }

}
