/*
 * Fetches tar archives of prebuilt responses, unpacks them into the app cache directory and
 * injects the files they list into the URL response cache. Progress is recorded per archive URL in
 * shared preferences, so work resumes where it stopped. loadManifestArchives reads a JSON manifest
 * from the app assets and calls startArchive for each URL listed under "high". startArchive builds
 * an AssetArchive, reads its persisted ArchiveState and queues only the remaining steps on a
 * single-thread executor. The retrieval step fills stream, extractTar writes the entries to
 * getCacheDir, and injectFromDirectory saves each entry named in contents.json there; setState
 * stamps an injection time that pruneOldEntries later uses to forget old archives.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AssetArchive {
    /**
     * Parsed form of the archive URL; its url field is what the network fallback opens, and its
     * path and query build manifestKey.
     */
    protected KurogoUrl config;
    /**
     * Archive bytes, set by the retrieval task and consumed by the extraction task; both run in
     * order on the same executor thread.
     */
    protected InputStream stream;
    /**
     * Lookup key into the manifest, formed as path + "?" + query, for example "/a/b?x=1";
     * getManifestValue matches it against field names in the manifest.
     */
    protected String manifestKey;
    /**
     * MD5 of the full URL; it is the key in both preference files and the name of the cache
     * subdirectory.
     */
    protected String archiveKey;
    /**
     * Cached state; null until getState first loads it from preferences.
     */
    protected ArchiveState state;
    /**
     * Set only by the network fallback; the extraction task disconnects it after reading.
     */
    HttpURLConnection connection = null;
    /**
     * URLs whose steps are queued or running, so a second startArchive for the same URL is
     * ignored; synchronized because the executor thread removes entries.
     */
    static List pendingKeys = Collections.synchronizedList(new ArrayList());
    /**
     * Set once the first startArchive past the pending check launches the prune thread, so later
     * calls don't launch another.
     */
    private static boolean threadStarted = false;

    /**
     * Derives both keys from the URL and loads the persisted state eagerly so startArchive can
     * branch on it.
     */
    private AssetArchive(String url) {
        this.config = KurogoUrl.getInstance(url);
        this.manifestKey = this.config.getPath() + "?" + UriUtils.getQueryString(this.config.url);
        this.archiveKey = StringUtils.md5(url);

        this.getState();
    }

    /**
     * Starts every archive named under the "high" object of the build's manifest subtree: its
     * field names are the archive URLs, and their values are not read here. Does nothing if the
     * manifest is missing or has no "high" entry.
     */
    public static void loadManifestArchives() {
        KurogoApplication app = KurogoApplication.getInstance();
        JsonNode manifestNode = readManifest(app);
        if (manifestNode != null && !manifestNode.isNull()) {
            JsonNode highNode = manifestNode.get("high");
            if (highNode != null && !highNode.isNull()) {
                Iterator iterator = highNode.fieldNames();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (key != null) {
                        startArchive(key);
                    }
                }

            }
        }
    }

    /**
     * Queues the remaining steps for one archive URL unless that URL is already pending. The steps
     * run in list order on a fresh single-thread executor, followed by a task that removes the URL
     * from pendingKeys, so a new start is accepted only after the whole run ends. When no task is
     * queued, as for INJECTED, the URL stays in pendingKeys for the rest of the process and later
     * calls for it do nothing.
     */
    public static void startArchive(final String url) {
        if (!pendingKeys.contains(url)) {
            pendingKeys.add(url);
            final AssetArchive archive = new AssetArchive(url);
            List tasks = new ArrayList(3);
            // Each state queues the remaining steps: retrieve, extract, inject
            switch (archive.getState()) {
                // A freshly built archive holds no stream, so a persisted RETRIEVED state
                // retrieves again just as NEW does.
                case NEW:
                case RETRIEVED:
                    if (archive.stream == null) {
                        tasks.add(new Runnable() {
                            @Override
                            public final void run() {
                                // Prefers a copy bundled in the app assets, located through the
                                // manifest value for manifestKey; on success the network is
                                // skipped.
                                KurogoApplication app = KurogoApplication.getInstance();
                                String manifestValue = archive.getManifestValue(app);
                                if (manifestValue != null && manifestValue.length() > 0) {
                                    try {
                                        AssetManager assetManager = app.getAssets();
                                        InputStream inputStream = assetManager.open(StringUtils.trimStart(manifestValue, "/"));
                                        archive.stream = inputStream;
                                        archive.setState(ArchiveState.RETRIEVED);
                                        return;
                                    } catch (IOException e) {
                                        Log.e("AssetArchive", "Error opening bundled asset archive");
                                        e.printStackTrace();
                                    }
                                }

                                // Falls back to downloading the archive, following redirects. On
                                // either exception the state and stream are left unchanged, so
                                // extraction does nothing and the next start tries again from
                                // retrieval.
                                try {
                                    archive.connection = UriUtils.openConnectionFollowingRedirects(archive.config.url);
                                    InputStream inputStream = archive.connection.getInputStream();
                                    archive.stream = inputStream;
                                    archive.setState(ArchiveState.RETRIEVED);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (archive.connection != null) {
                                        archive.connection.disconnect();
                                    }
                                } catch (HttpErrorException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // UNARCHIVED is recorded only when extractTar finished without an IOException;
                    // the connection is released whether or not extraction succeeded.
                    tasks.add(new Runnable() {
                        @Override
                        public final void run() {
                            if (archive.stream != null) {
                                if (extractTar(archive.stream, archive.getCacheDir())) {
                                    archive.setState(ArchiveState.UNARCHIVED);
                                }

                                if (archive.connection != null) {
                                    archive.connection.disconnect();
                                }

                            }
                        }
                    });
                // NEW and RETRIEVED fall through to here, so injection is queued after extraction
                // in the same run.
                case UNARCHIVED:
                    tasks.add(new Runnable() {
                        @Override
                        public final void run() {
                            // Only a successful injection advances to INJECTED, which also stamps
                            // the injection time; otherwise the state is unchanged and the next
                            // start repeats from there.
                            if (injectFromDirectory(archive.getCacheDir())) {
                                archive.getCacheDir().delete();
                                archive.setState(ArchiveState.INJECTED);
                            }

                        }
                    });
                    break;
                case INJECTED:
                    URLCacheProvider.flush();
                    break;
                default:
                    break;
            }

            if (tasks.size() > 0) {
                // Each archive gets its own executor, so archives proceed in parallel while each
                // one's steps stay sequential; shutdown lets queued tasks finish and then releases
                // the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Iterator iterator = tasks.iterator();

                while (iterator.hasNext()) {
                    Runnable task = (Runnable) iterator.next();
                    executor.submit(task);
                }

                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        pendingKeys.remove(url);
                    }
                });
                executor.shutdown();
            }

            if (!threadStarted) {
                (new Thread(new Runnable() {
                    public final void run() {
                        AssetArchive.pruneOldEntries();
                    }
                })).start();
                threadStarted = true;
            }

        }
    }

    /**
     * Reads contents.json in baseDir, a JSON array of objects whose "url" and "relpath" fields
     * (matched case-insensitively) name a cache URL and the extracted file holding its body, and
     * injects each entry. Returns false if the file is missing or fails to parse; an entry that
     * fails to inject does not change the result.
     */
    protected static boolean injectFromDirectory(File baseDir) {
        boolean resultFlag;

        File contentsFile = new File(baseDir, "contents.json");
        if (!contentsFile.exists()) {
            Log.e("KurogoAssetArchive", "'contents.json' could not be found. " + contentsFile.getPath());
            resultFlag = false;
        } else {
            JsonFactory factory = new JsonFactory();

            try {
                JsonParser parser = factory.createParser(contentsFile);
                // Moves onto the opening array token, so the loop below reads one object per
                // iteration.
                parser.nextToken();
                // One Date header value, taken once, is shared by every entry injected in this
                // pass.
                String date = HttpHeaders.formatDate(new Date());
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    String relPath = null;
                    String entryUrl = null;

                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = parser.getCurrentName();
                        if (fieldName.equalsIgnoreCase("url")) {
                            entryUrl = JsonStrings.readStringValue(parser);
                        } else if (fieldName.equalsIgnoreCase("relpath")) {
                            relPath = JsonStrings.readStringValue(parser);
                        }
                    }

                    injectEntry(baseDir, factory, entryUrl, relPath, date);
                }
                parser.close();

                resultFlag = true;
            } catch (IOException e) {
                e.printStackTrace();
                resultFlag = false;
            }
        }

        return resultFlag;
    }

    /**
     * Saves the body at baseDir/fileName as the cached response for urlString, with headers read
     * from the JSON object in fileName + ".headers". Returns false when either argument is null,
     * the body file is absent, either file fails to open or parse, or saveResponse reports
     * failure.
     */
    private static boolean injectEntry(File baseDir, JsonFactory factory, String urlString, String fileName, String dateString) {
        boolean injected = false;
        if (urlString != null && fileName != null) {
            File contentFile = new File(baseDir, fileName);
            if (contentFile.exists()) {
                FileInputStream inputStream;
                try {
                    inputStream = new FileInputStream(contentFile);
                } catch (FileNotFoundException e) {
                    Log.e("KurogoAssetArchive", "Cannot open " + contentFile + " for reading.");
                    e.printStackTrace();
                    return injected;
                }

                JsonParser parser;
                try {
                    File headerFile = new File(baseDir, fileName + ".headers");
                    parser = factory.createParser(headerFile);
                    parser.nextToken();
                } catch (IOException e) {
                    Log.e("Asset archive", "Error parsing headers file at path: " + fileName);
                    return injected;
                }

                TreeMap delivedHeaders;
                try {
                    // Case-insensitive ordering makes "date" and "Date" one key, so the put below
                    // replaces an archived date header of any spelling; each header value becomes
                    // a one-element list.
                    delivedHeaders = new TreeMap(String.CASE_INSENSITIVE_ORDER);

                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        String headerName = parser.getCurrentName();
                        String headerValue = JsonStrings.readStringValue(parser);
                        if (headerName != null && headerValue != null) {
                            ArrayList headerList = new ArrayList();
                            headerList.add(headerValue);
                            delivedHeaders.put(headerName, headerList);
                        }
                    }
                    parser.close();

                    ArrayList dateList = new ArrayList();
                    dateList.add(dateString);
                    delivedHeaders.put("Date", dateList);
                } catch (IOException e) {
                    Log.e("Asset archive", "Unable to parse asset .headers file");
                    e.printStackTrace();
                    return injected;
                }

                if (KurogoUrl.getInstance(urlString).saveResponse(inputStream, delivedHeaders, null, null)) {
                    injected = true;
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(fileName).append(" does not exist in archive. Cannot inject.");
            }
        }

        return injected;
    }


    /**
     * Writes each tar entry with a non-zero size under baseDir and returns true once an all-zero
     * header ends the archive. Any IOException, including corruption found while skipping, returns
     * false, with earlier entries already written. Each header is 512 bytes, read in a loop
     * because one read may return fewer.
     */
    protected static boolean extractTar(InputStream inputStream, File baseDir) {
        boolean res = true;

        try {
            TarInputStream tar = new TarInputStream(inputStream);

            while (true) {
                if (tar.currentEntry != null) {
                    // Skip whatever is left of the previous entry
                    if (tar.currentEntry.getSize() > tar.entryBytesRead) {
                        long totalBytesSkipped = 0L;

                        long bytesSkipped;
                        while (totalBytesSkipped < tar.currentEntry.getSize() - tar.entryBytesRead) {
                            bytesSkipped = tar.skip(tar.currentEntry.getSize() - tar.entryBytesRead - totalBytesSkipped);
                            if (bytesSkipped == 0L && tar.currentEntry.getSize() - tar.entryBytesRead > 0L) {
                                throw new IOException("Possible tar file corruption");
                            }

                            totalBytesSkipped += bytesSkipped;
                        }
                    }

                    tar.currentEntry = null;
                    tar.entryBytesRead = 0L;
                    tar.skipPadding();
                }

                byte[] header = new byte[512];
                byte[] chunk = new byte[512];
                int count = 0;

                int offset;
                int length;
                // If the stream ends mid-header the loop stops early and the unread tail of header
                // stays zero, so a stream that ends right after the last entry yields an all-zero
                // block and ends extraction.
                for (offset = count; offset < 512; offset += count) {
                    length = 512 - offset;
                    count = tar.read(chunk, 0, length);
                    if (count < 0) {
                        break;
                    }

                    System.arraycopy(chunk, 0, header, offset, count);
                }

                // An all-zero header block marks the end of the archive
                boolean emptyBlock = true;
                offset = 0;

                while (offset < 512) {
                    if (header[offset] != 0) {
                        emptyBlock = false;
                        break;
                    }

                    ++offset;
                }

                if (!emptyBlock) {
                    tar.currentEntry = new TarEntry(header);
                }

                if (tar.currentEntry == null) {
                    break;
                }

                byte[] buffer = new byte[2048];
                File outFile = new File(baseDir, StringUtils.trimStart(tar.currentEntry.getName(), "./"));
                // Entries of size zero, such as directories, create no file; directories appear
                // only through mkdirs for the files below them.
                if (tar.currentEntry.getSize() > 0L) {
                    // Skip entries that would be written outside the target directory
                    if (!outFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        // The skipped entry's body is discarded by the skip step at the top of the
                        // next iteration, because currentEntry is still set.
                        continue;
                    }
                    File parent = outFile.getParentFile();
                    parent.mkdirs();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);

                    // Copies in 2048-byte chunks until tar.read returns -1.
                    while ((length = tar.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                    }

                    bos.flush();
                    bos.close();
                }
            }

            tar.close();
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
            return res;
        }
    }

    /**
     * Reads the asset path from the string resource asset_archive_manifest, parses that asset as
     * JSON and returns its "debug" or "release" subtree according to AppUtils.debug. Returns null
     * when the resource is absent (getIdentifier gives 0) or unreadable, when the asset fails to
     * parse, or when the chosen key is missing.
     */
    private static JsonNode readManifest(Context context) {
        int id = context.getResources().getIdentifier("asset_archive_manifest", "string", context.getPackageName());
        if (id != 0) {
            JsonNode resultNode = null;

            String manifestPath;
            try {
                if ((manifestPath = context.getResources().getString(id)) == null) {
                    return null;
                }
            } catch (Resources.NotFoundException e) {
                Logger.logWarning("AssetArchive", "Unable to find archive manifest path.");
                return null;
            }

            try {
                AssetManager manager = context.getAssets();
                InputStream inputStream = manager.open(manifestPath);
                JsonNode mappyNode = new ObjectMapper().readTree(inputStream);
                if (AppUtils.debug) {
                    resultNode = mappyNode.get("debug");
                } else {
                    resultNode = mappyNode.get("release");
                }
            } catch (IOException e) {
                Log.e("AssetArchive", "Error reading archive manifest asset.");
                e.printStackTrace();
            }

            return resultNode;
        }
        return null;
    }

    /**
     * Removes date and state records for archives injected longer ago than 45 × 86,400,000 ms =
     * 3,888,000,000 ms; with its state record gone, getState reports NEW and the archive is
     * fetched and injected again on its next start. Values that are not Long are left alone.
     */
    protected static void pruneOldEntries() {
        SharedPreferences archiveDatePrefs = KurogoApplication.getInstance().getSharedPreferences("asset_archive_date_prefs", 0);
        SharedPreferences.Editor dateEditor = archiveDatePrefs.edit();
        SharedPreferences statePrefs = KurogoApplication.getInstance().getSharedPreferences("asset_archive_state_prefs", 0);
        SharedPreferences.Editor stateEditor = statePrefs.edit();
        Map prefsMap = archiveDatePrefs.getAll();
        long millisNow = (new java.util.Date()).getTime();

        // Drop entries injected more than 45 days ago
        for (Object o : prefsMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            if (value instanceof Long && millisNow - (Long) value > 3888000000L) {
                dateEditor.remove((String) entry.getKey());
                stateEditor.remove((String) entry.getKey());
            }
        }

        // apply writes both files asynchronously, so the removals are visible in memory at once
        // but may reach disk later.
        dateEditor.apply();
        stateEditor.apply();
    }

    /**
     * Loads the state once and caches it; no record means NEW, and a stored name must match an
     * ArchiveState constant or valueOf throws IllegalArgumentException.
     */
    private ArchiveState getState() {
        if (this.state == null) {
            KurogoApplication app = KurogoApplication.getInstance();
            SharedPreferences prefs = app.getSharedPreferences("asset_archive_state_prefs", 0);
            String value = prefs.getString(this.getStateKey(), (String) null);
            if (value != null) {
                this.state = ArchiveState.valueOf(value);
            } else {
                this.state = ArchiveState.NEW;
            }
        }

        return this.state;
    }

    /**
     * Returns archiveKey, or null with an error log when it is null or empty.
     */
    private String getStateKey() {
        if (this.archiveKey != null && this.archiveKey.length() > 0) {
            return this.archiveKey;
        }
        Log.e("KurogoAssetArchive", "Unable to create identifier for asset archive.");
        return null;
    }

    /**
     * Returns the asset path for this archive: the first child of the manifest subtree that has a
     * non-null field named manifestKey supplies it. textValue gives null for a non-string field;
     * the result is also null when no child matches or there is no manifest.
     */
    protected final String getManifestValue(Context context) {
        JsonNode rootNode = readManifest(context);
        if (rootNode != null && !(rootNode instanceof NullNode)) {
            Iterator iterator = rootNode.elements();

            JsonNode valueNode;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                JsonNode element = (JsonNode) iterator.next();
                valueNode = element.get(this.manifestKey);
            } while (valueNode == null || valueNode.isNull());

            return valueNode.textValue();
        } else {
            return null;
        }
    }

    /**
     * Persists the new state before updating the field; reaching INJECTED also records the current
     * time in the date preferences, which pruneOldEntries compares against.
     */
    protected final void setState(ArchiveState newState) {
        KurogoApplication app = KurogoApplication.getInstance();
        SharedPreferences.Editor prefsEdit = app.getSharedPreferences("asset_archive_state_prefs", 0).edit();
        prefsEdit.putString(this.getStateKey(), newState.name());
        prefsEdit.apply();
        if (newState == ArchiveState.INJECTED) {
            SharedPreferences.Editor dateEditor = KurogoApplication.getInstance().getSharedPreferences("asset_archive_date_prefs", 0).edit();
            dateEditor.putLong(this.getStateKey(), System.currentTimeMillis());
            dateEditor.apply();
        }

        this.state = newState;
    }

    /**
     * Extraction target and injection source, <app cache>/kgo_tmp_asset_archive/<MD5 of url>, so
     * each archive URL gets its own directory.
     */
    protected final File getCacheDir() {
        String stateKey = this.getStateKey();
        return new File(KurogoApplication.getInstance().getCacheDir(), "kgo_tmp_asset_archive/" + stateKey);
    }
}
