/*
 * Shows a popup browser over the local file system (mode 0) or over the entries of a zip archive
 * (mode 1), and reports the chosen file, entry or folder to an OnSelectListener. openFile and
 * openZip each fill an Option and an adapter, then open() builds the popup: a title bar, a path
 * label, a search box, an up button, the list and a folder-select button. The adapters turn each
 * listed object into an Item, and subview draws its row: paresIcon picks an icon, sometimes on a
 * worker thread that posts back to the view. subview also wires a click, which enters a folder or
 * reports a file, and a long click, which hands the file to openWith. The fields tree, zipFile,
 * option, pathTitle, edit and popup are overwritten by every open and read later by the listeners,
 * so a second open on the same instance redirects all of them.
 */
package feis.kuyi6430.en.gui.win;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JsPath;
import feis.kuyi6430.en.file.JvFileTree;
import feis.kuyi6430.en.file.zip.JoZip;
import feis.kuyi6430.en.file.zip.JvZip;
import feis.kuyi6430.en.file.zip.JvZipTree;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFEditText;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.grap.JsBitmap;
import feis.kuyi6430.en.gui.grap.JsDraw;
import feis.kuyi6430.en.gui.grap.JvDraw;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.view.adapter.JvAdapter;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoContentWatcher;
import feis.kuyi6430.en.on.JoReturnListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * onExit, onOpen and onIcon are empty hooks that a subclass can override to react to closing, to
 * opening a file, or to supply icons.
 */
public class JvFileManage
{
    protected Context ctx;
    protected GUI gui;
    /**
     * Replaced on each openFile call; the click, up and search listeners all read this field
     * rather than a captured copy.
     */
    protected JvFileTree tree;
    /**
     * Set only by openZip, and read by the listeners only while option.mode is 1.
     */
    protected JvZipTree zipFile;
    /**
     * The path label under the title bar; open() declares a local of the same name for the title
     * text, so only the label is stored here.
     */
    private JFTextView pathTitle;
    private OnSelectListener ob;
    private JFEditText edit;
    /**
     * Passed through gui.wdp for widths; the list height is derived from height in open().
     */
    private int width = 900;
    private int height = 900;
    /**
     * The Option of the most recent open; SearchWatcher reads this field to decide between tree
     * and zipFile.
     */
    private Option option;
    private JePopup popup;
    private JvAdapter<File> adapterFile;
    private JvAdapter<JoZip.Entity> adapterZip;
    /**
     * Looked up with item.type, which is always lower-cased, so a key given to putTypeIcon as
     * "PDF" never matches.
     */
    private HashMap<String,Bitmap> icons = new HashMap<String,Bitmap>();
    /**
     * Used as the popup title only when the tree shows files; folder-only browsing uses a fixed
     * title.
     */
    private String selectFileTitle = "选择文件(长按查看)";
    private Bitmap txt, unknow, zip, directory, html, loading, sound;
    /**
     * Every instance draws its seven fixed icons here at 1000x1000 pixels, so a nested zip browser
     * created in openWith pays that cost again.
     */
    public JvFileManage(GUI gui)
    {
        this.gui = gui;
        this.ctx = gui.getContext();
        txt = txt();
        unknow = unknow();
        zip = zip();
        directory = directory();
        sound = sound();
        loading = loading();
        html = html();
        // This first tree is what openFile(null, ...) reads its starting directory from.
        tree = new JvFileTree(false, true, true);
    }

    /**
     * With no listener set, clicking a file does nothing and the folder button only closes the
     * popup.
     */
    public void setOnSelectListener(OnSelectListener ob){
        this.ob = ob;
    }

    /**
     * Consulted only for types that match none of the built-in categories in paresIcon, and an
     * onIcon result still overrides it.
     */
    public void putTypeIcon(String type, Bitmap icon){
        icons.put(type, icon);
    }

    /**
     * Mode 1 forces file selection, so the folder-select button stays hidden; list() errors are
     * reported through gui.bc and no popup is shown.
     */
    public void openZip(final JvZipTree tree)
    {
        this.zipFile = tree;
        try
        {
            // ZipAdapter lists tree.list() at the moment of opening; later navigation refreshes it
            // through the listeners.
            adapterZip = new ZipAdapter(tree.list());
            option = new Option();
            option.mode = 1;
            option.isSelectFile = true;
            option.isShowFile = true;
            option.path = tree.getZipPath();
            // The archive's file name becomes the popup title and, in mode 1, also the prefix of
            // the path label.
            option.title = JsPath.getFilename(tree.getZipPath());
            this.open(adapterZip, option);
        }
        catch(Exception e)
        {
            gui.bc(e);
        }
    }

    public void openFile(String path, String selectFileTitle)
    {
        // Stored on the instance, so later openFile calls without a title keep showing this one.
        this.selectFileTitle = selectFileTitle;
        openFile(path, true);
    }

    public void openFile(String path, boolean isFile)
    {
        // A null path keeps the tree at its current directory. The tree lists files only when
        // files are to be selected.
        String dir = path != null ? path : tree.getCurrent().getPath();
        // Building a fresh tree discards the previous navigation state; the listeners pick up the
        // new tree because they read the field.
        tree = new JvFileTree(false, isFile, true);
        tree.update(dir);
        adapterFile = new FileAdapter(tree.list());
        option = new Option();
        option.mode = 0;
        option.isSelectFile = isFile;
        option.isShowFile = tree.isShowFile();
        option.path = tree.getCurrent().getPath();
        // The title follows tree.isShowFile() rather than the isFile argument directly.
        option.title = tree.isShowFile() ? this.selectFileTitle : "选择文件夹";
        this.open(adapterFile, option);
    }


    //设置大小
    public void setSize(int width, int height)
    {
        // Only popups opened afterwards use the new size; with the default height of 900, the list
        // gets hdp(685) because open() subtracts 215 for the other rows.
        this.width = width;
        this.height = height;
    }

    /**
     * popup is assigned only inside open(), so this must not be called before a popup has been
     * opened.
     */
    public boolean isDismiss()
    {
        return popup.isDismiss();
    }

    /**
     * Any popup from this instance that is still showing is closed first, so each instance shows
     * at most one browser popup at a time.
     */
    protected void open(JvAdapter adapter, final Option option)
    {
        try
        {
            if(popup != null && !popup.isDismiss())
            {
                popup.exit();
            }
            popup = new JePopup();
            JFLinearLayout root = new JFLinearLayout(ctx);
            // Mode 0 and mode 1 use different background colours, so a zip browser can be told
            // apart from a folder browser.
            root.bg(option.mode == 0 ? -0x11777778 : -0x1000000).w(gui.wdp(width)).h(gui.hdp(-1));
            root.gravity("居中").o(1);
            JFLinearLayout title = new JFLinearLayout(root).o(0);
            title.bg(option.mode == 0 ? -0xF000001 : -0x2F000001);
            JFImageView img = new JFImageView(title).image(option.mode == 0 ? null : zip).bg(0x20888888)
            .w(gui.hdp(80)).h(gui.hdp(60));
            JFTextView pathTitle = new JFTextView(title).set(option.title, 13, -0x2AFFCD, "居中")
            .bg(0x20888888).w(gui.wdp(width) - gui.hdp(80 + 80)).h(gui.hdp(60));
            // The title text is handed to setMovePopupView as the popup's move handle.
            popup.setMovePopupView(pathTitle);
            JFTextView closeBtn = new JFTextView(title).set("╳", 12, -0x2AFFCD, "居中")
            .bg(0x20888888).w(gui.hdp(80)).h(gui.hdp(60)).on(new CloseListener());
            // In mode 0 the label shows the directory path, in mode 1 the archive title; clicking
            // it copies option.path.
            this.pathTitle = new JFTextView(root).set(option.mode == 0 ? option.path : option.title, 10, -0x1, "居中")
            .bg(-0x55777778).w(gui.wdp(width)).h(gui.hdp(30)).on(new CopyPathListener(option));
            this.edit = new JFEditText(root).bg(JsDraw.jbr(-0x22444445, gui.hdp(20))).w(gui.wdp(-2)).h(gui.hdp(40)).top(gui.dp2px(2))
            .color(-0xFF0100).gravity("居中").hint("搜索本页...").hintColor(-0x111112).size(12).on(new SearchWatcher(adapter));
            JFTextView backUp = new JFTextView(root).set("返回上一层", 12, -0xDDDDDE, "居中")
            .bg(-0x11111112).w(gui.wdp(width)).h(gui.hdp(45)).on(new UpDirListener(option, adapter));
            // The list fills the space left by the other rows: height minus 215 before hdp
            // conversion.
            JFListView listview = new JFListView(root).dividerHeight(10).w(gui.wdp(-2)).h(gui.hdp(height - 215)).bg(-0x44000001);
            listview.setDivider(new ColorDrawable(0));
            listview.adapter(adapter);

            JFTextView selectDirBtn = new JFTextView(root).set("选择当前文件夹", 12, -0x7800, "居中")
            .shadow(2, 2, 2, 0x40000000)
            .bg(JsDraw.jbr(-0x44000001, gui.hdp(5))).w(gui.wdp(width-6)).h(gui.hdp(50))
            .on(new SelectDirListener(option));

            // The folder-select button stays visible only when picking folders, which openZip
            // never does.
            if(option.isSelectFile==true) selectDirBtn.gone();
            popup.setEditable(true);
            popup.setContentView(root);
            popup.showAtLocation(gui,"居中",0,0);
        }
        catch(Exception e)
        {
            // Any layout error is reported and the popup is not shown, leaving popup as a new,
            // unshown object.
            gui.bc("", e);
        }
    }

    /**
     * Returns a separate popup that is not stored in the popup field, so isDismiss and the close
     * button never act on it.
     */
    public JePopup popup(JFLinearLayout view){
        JePopup popup = new JePopup();
        popup.setEditable(true);
        popup.setContentView(view);
        popup.showAtLocation(gui,"居中",0,0);
        return popup;
    }

    /**
     * A true return from a file callback closes the popup; the entry overload returns false, so
     * zip entries keep the popup open unless it is overridden.
     */
    public abstract static class OnSelectListener{
        public abstract boolean onSelected(File file);
        public boolean onSelected(JoZip.Entity entity){return false;}
    }

    /**
     * Holds the settings of one open() call; the listeners keep their own reference to it.
     */
    protected static class Option
    {
        int mode = 0;//0代表文件，1代表压缩文件
        boolean isShowFile = true;
        boolean isSelectFile = true;
        String title = "";
        String path = "";

        public Option(){}
    }

    /**
     * One list row's data, built from either a File (mode 0) or a zip entry (mode 1); only the
     * member matching the mode is set, the other stays null.
     */
    public static class Item
    {
        public JvZip zip;
        JvAdapter adapter;
        JFLinearLayout la;
        final int mode;//0代表文件，1代表压缩文件

        public JoZip.Entity ent;
        public String path;//文件路径
        public String name;//文件名

        public final boolean isFile;//是否为文件
        public final String size;//文件的大小
        public final String type;//文件类型

        public File file;//文件
        public final int pos;
        /**
         * Mode 0: name and type come from the path; directories get the size text "0.00" instead
         * of a formatted size.
         */
        Item(JvAdapter adapter, JFLinearLayout la, int pos, File file) throws Exception{
            this.adapter = adapter;
            this.la = la;
            this.pos = pos;
            mode = 0;//0代表文件，1代表压缩文件
            this.file = file;

            path = this.file.getPath();
            name = JsPath.getFilename(path);
            isFile = this.file.isFile();
            size = (isFile == true) ? JsFile.getSizeToFormat(this.file) : "0.00";
            // Lower-cased so that "PNG" and "png" select the same icon and viewer.
            type = JsPath.getType(path).toLowerCase();
        }

        /**
         * Mode 1 leaves file null, so the video thumbnail and font preview get nothing from the
         * file system for zip entries.
         */
        Item(JvAdapter adapter, JFLinearLayout la,int pos, JoZip.Entity ent) throws Exception{
            this.adapter = adapter;
            this.la = la;
            this.pos = pos;
            mode = 1;//0代表文件，1代表压缩文件
            this.ent = ent;

            path = ent.getPath();
            name = ent.getName();
            isFile = ent.isFile();
            size = JsFile.getSizeFormat(ent.getSize());
            type = ent.getNameExtension().toLowerCase();
        }

        /**
         * Returns null for directories or on any error; for mode 0 a new FileInputStream is
         * opened, and closing it is left to the caller.
         */
        public InputStream getInputStream(){
            try{
                if(isFile == true && mode == 0) return new FileInputStream(file);
                if(isFile == true && mode == 1) return ent.getInputStream();
            }catch(Exception e){}
            return null;
        }

        /**
         * Scales to 100x100 via JsBitmap.loadThumbnail; in mode 1 the full entry bitmap is decoded
         * first, and any failure yields null.
         */
        public Bitmap getloadThumbnail(){
            try{
                if(isFile == true && mode == 0){
                    int r = 100;
                    return JsBitmap.loadThumbnail(path, r, r);
                }
                if(isFile == true && mode == 1){
                    int r = 100;
                    return JsBitmap.loadThumbnail(ent.getBitmap(), r, r);
                }
            }catch(Exception ex){}
            return null;
        }

        /**
         * Decodes the whole image, from the file system in mode 0 or from the archive entry in
         * mode 1; null for directories or on error.
         */
        public Bitmap getBitmap(){
            try{
                if(isFile == true && mode == 0) return JsBitmap.fromSdcard(path);
                if(isFile == true && mode == 1) return ent.getBitmap();
            }catch(Exception ex){}
            return null;
        }
    }

    /**
     * Each row becomes a new Item; if building it throws, the error is reported and the bare row
     * container is returned.
     */
    class FileAdapter extends JvAdapter<File>{
        FileAdapter(JvArray<File> files){
            super(files);
        }

        public View onView(ViewGroup parent, JFLinearLayout root, View c, int pos, File file)
        {
            try
            {
                subview(new Item(this, root, pos, file));
            }
            catch(Exception e)
            {
                gui.bc("", e);
            }
            return root;
        }
    }

    /**
     * The same as FileAdapter, but builds mode 1 Items from archive entries.
     */
    class ZipAdapter extends JvAdapter<JoZip.Entity>{
        ZipAdapter(JvArray<JoZip.Entity> array){
            super(array);
        }

        public View onView(ViewGroup parent, JFLinearLayout root, View c, int pos, JoZip.Entity entity)
        {
            try
            {
                subview(new Item(this, root, pos, entity));
            }
            catch(Exception e)
            {
                gui.bc("", e);
            }
            return root;
        }
    }

    /**
     * Rows slide in from alternating sides: even positions start 1000 to the right, odd ones 1000
     * to the left, each over 300 ms.
     */
    protected void subview(final Item item){
        try
        {           
            item.la.gravity("居中");
            //动画
            if(item.pos % 2 == 0) gui.setMoveXAnimation(item.la, 1000, 0, 300, 0);
            else gui.setMoveXAnimation(item.la, -1000, 0, 300, 0);

            //绘制item
            JFLinearLayout title = new JFLinearLayout(item.la)
            .bg(JsDraw.jbr(-0x11000001, gui.hdp(10))).w(gui.wdp(width-10)).h(gui.hdp(60)).o(0);
            // A 60-unit square icon cell; the text beside it is narrowed by hdp(70) to make room
            // for it.
            JFImageView img = new JFImageView(title).w(gui.hdp(60)).h(gui.hdp(60));
            paresIcon(img, item);

            // Files show their size after the name, for example "   notes.txt(" + size + ")";
            // directories show only the name.
            JFTextView text = new JFTextView(title).text("   " + item.name + (item.isFile==true ? "("+item.size+")" : ""))
            .size(12).color(-0x1000000).gravity("左中").w(gui.wdp(width-10)-gui.hdp(70)).h(gui.hdp(60));
            // Both listeners hold this row's Item, so a click acts on the object the row was built
            // from.
            item.la.on(new ItemClickListener(item));
            item.la.on(new ItemLongClickListener(item));
        }
        catch(Exception e)
        {
            gui.bc(e);
        }
    }

    //调用系统打开
    private void openWith(final Item item){
        // Dispatches on the lower-cased extension; system viewers are started only in mode 0,
        // because an entry path inside a zip is not a file path.
        try
        {
            String type = item.type;
            //文档文件
            if(type.equals("txt") || type.equals("ini") || type.equals("java") ||
            type.equals("c") || type.equals("js") || type.equals("lua") || type.equals("h") ||
            type.equals("php") || type.equals("jsp") || type.equals("cpp")){
                if(item.mode == 0) skipView(ctx, item.path, "text/*");
            }
            //压缩文件
            else if(type.equals("7z") || type.equals("gzip")){

            }
            //zip压缩包
            else if(type.equals("zip") || type.equals("jar") || type.equals("apk"))
            {
                try
                {
                    // An archive opens in a separate JvFileManage with its own popup; an archive
                    // inside an archive is read from the entry stream, and its source is set to
                    // the entry path.
                    if(item.mode == 0) new JvFileManage(gui).openZip(new JvZipTree(item.file));//文件
                    else{//压缩包内的压缩包
                        JvFileManage manage = new JvFileManage(gui);
                        JvZipTree tree = new JvZipTree(item.getInputStream());
                        tree.source = item.path;
                        manage.openZip(tree);
                    }
                }
                catch(Exception e)
                {
                    gui.bc(e);
                }
            }
            //音频
            else if(type.equals("mp3") || type.equals("wav") || type.equals("ogg") || type.equals("flac") ||
            type.equals("aac")){
                if(item.mode == 0) skipView(ctx, item.path, "audio/*");
            }
            //字体
            else if(type.equals("ttf") || type.equals("ttc")){

            }
            //图片文件
            else if(type.equals("png") || type.equals("jpg") || type.equals("jpeg")){
                // Images are previewed in both modes, since getBitmap can decode a zip entry too.
                JvAlbums.perview(gui, item.la, item.getBitmap(), false, (JoReturnListener) null);
            }
            else{
                // Unlisted types go to the system with a generic MIME type, again only in mode 0.
                if(item.mode == 0) skipView(ctx, item.path);
            }
            // Reached after any branch that did not throw, including the branches for 7z, gzip and
            // fonts, which do nothing else; an exception from starting an activity skips it.
            onOpen(item);
        }
        catch(Exception e)
        {
            gui.bc(e);
        }
    }

    /**
     * Called only after the close button, not when a selection closes the popup.
     */
    public void onExit()
    {}

    public void onOpen(Item item)
    {}

    /**
     * A non-null result replaces whatever icon paresIcon chose, including the type map entry.
     */
    public Bitmap onIcon(Item item){
        return null;
    }
    public static void skipView(Context ctx, String url)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(url)),"*/*");
        ctx.startActivity(intent);
    }

    //skipView打开指定url
    public static void skipView(Context ctx, String url, String type)
    {
        // The same as the two-argument version, but with an explicit MIME type and the DEFAULT
        // category.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(url));
        intent.setDataAndType(uri, type);
        ctx.startActivity(intent);
    }

    //调用系统浏览器打开
    public static void skipHtml(Context ctx, String html){
        // Keeps the parsed URI's other parts but forces the content scheme and a fixed authority,
        // and uses the whole input string as the encoded path.
        Uri uri = Uri.parse(html);
        uri = uri.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").
        encodedPath(html).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/html");
        ctx.startActivity(intent);
    }

    /**
     * Asks for the sync frame closest to 10 seconds (10*1000*1000 microseconds); returns null if
     * the source cannot be read or no frame exists.
     */
    private static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try{
        media.setDataSource(path);
        bitmap = media.getFrameAtTime(10*1000*1000,
        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }catch(RuntimeException e){
        }finally{
        // release is always called, even when setDataSource failed.
        try{ media.release(); }catch(java.io.IOException e){}
        }
        return bitmap;
    }

    /**
     * Precedence: a built-in category chosen by name only, then, for unmatched names, the
     * directory icon and the type map, and finally onIcon; isFile is checked only in that
     * fallback.
     */
    protected void paresIcon(final JFImageView img, final Item item){
        try{
            Bitmap icon = unknow;
            String type = item.type;
            //txt文件
            if(type.equals("txt")) icon = txt;
            //代码文件
            else if(type.equals("java") || type.equals("c") || type.equals("js") || type.equals("lua") ||
            type.equals("h") || type.equals("php") || type.equals("jsp") || type.equals("cpp") || type.equals("xml")){
                // Each code file gets a freshly drawn icon labelled with its extension.
                icon = code(item.type);
            }
            //压缩文件
            else if(type.equals("zip") || type.equals("jar")
            || type.equals("7z") || type.equals("gzip")){
                icon = zip;
            }
            //音频
            else if(type.equals("mp3") || type.equals("wav") || type.equals("ogg") || type.equals("flac") ||
            type.equals("aac")){
                icon = sound;
            }
            //字体
            else if(type.equals("ttf") || type.equals("ttc") || type.equals("otf")){
                // Draws a new bitmap per row; in mode 1 file is null, so the default typeface is
                // used.
                icon = font(item.file);
            }
            //视频
            else if(type.equals("mp4")){
                // The row shows the unknown icon until the worker thread posts a frame; if no
                // frame is found it stays that way.
                new VideoThumbThread(item, img).start();
            }
            //图片文件
            else if(type.equals("png") || type.equals("jpg") || type.equals("jpeg")){
                // Images and APKs show the loading icon until their worker thread replaces it.
                icon = loading;
                new ThumbnailThread(item, img).start();
            }
            //apk文件
            else if(type.equals("apk")){
                icon = loading;
                new ApkIconThread(item, img).start();
            }
            //HTML文件
            else if(type.equals("htm") || type.equals("html")){
                icon = html;
            }
            //未知文件
            else
            {
                // Directories reach this branch only when their name has no recognised extension.
                if(item.isFile == false) icon = directory;
                Bitmap loadIcon = icons.get(item.type);
                icon = loadIcon == null ? icon : loadIcon;
            }

            Bitmap loadIcon = onIcon(item);
            icon = loadIcon == null ? icon : loadIcon;

            // Set synchronously here; the threads started above overwrite it later through
            // View.post.
            img.image(icon);
        }catch(Exception ex){
            gui.bc(ex);
        }
    }

    /**
     * Decodes the thumbnail off the UI thread and hands the result to img.post, because views must
     * be changed on the UI thread.
     */
    class ThumbnailThread extends Thread{
        private final Item item;
        private final JFImageView img;
        ThumbnailThread(Item item, JFImageView img){
            this.item = item;
            this.img = img;
        }
        public void run(){
            try{
                final Bitmap bitmap = item.getloadThumbnail();
                // A null or failed thumbnail replaces the loading icon with the unknown icon, so
                // the row never stays in the loading state.
                if(bitmap == null) img.post(new ThumbnailFallbackRunnable(img));
                else img.post(new ThumbnailRunnable(img, bitmap));
            }catch(Exception e){
                img.post(new ThumbnailFallbackRunnable(img));
            }
        }

        /**
         * Runs on the UI thread and only sets the decoded bitmap.
         */
        class ThumbnailRunnable implements Runnable{
            private JFImageView img;
            private Bitmap bitmap;
            ThumbnailRunnable(JFImageView img, Bitmap bitmap){
                this.img = img;
                this.bitmap = bitmap;
            }

            public void run(){
                img.image(bitmap);
            }
        }

        /**
         * Shows the unknown icon, from the outer instance's field, in place of the loading one.
         */
        class ThumbnailFallbackRunnable implements Runnable{
            private JFImageView img;
            ThumbnailFallbackRunnable(JFImageView img){
                this.img = img;
            }

            public void run(){
                img.image(unknow);
            }
        }
    }

    /**
     * Reads the APK as a zip from the item's stream and uses the first entry found by the name
     * "ic_launcher.png".
     */
    class ApkIconThread extends Thread{
        private final Item item;
        private final JFImageView img;
        ApkIconThread(Item item, JFImageView img){
            this.item = item;
            this.img = img;
        }
        public void run(){
            try{
                JvZip apk = new JvZip(item.getInputStream());
                Bitmap bitmap;
                JoZip.Entity e = apk.findEntity("ic_launcher.png");
                if(e != null) bitmap = e.getBitmap();
                else bitmap = loading;
                img.post(new ApkIconRunnable(img, bitmap));
            }catch(Exception e){
                // Errors are reported from the worker thread and nothing is posted, so the loading
                // icon remains.
                gui.bc(e);
            }
        }

        class ApkIconRunnable implements Runnable{
            private JFImageView img;
            private Bitmap bitmap;
            ApkIconRunnable(JFImageView img, Bitmap bitmap){
                this.img = img;
                this.bitmap = bitmap;
            }

            public void run(){
                img.image(bitmap);
            }
        }
    }

    /**
     * Skips zip entries (file is null) and videos without a readable frame; both keep the icon set
     * by paresIcon.
     */
    class VideoThumbThread extends Thread{
        private final Item item;
        private final JFImageView img;
        VideoThumbThread(Item item, JFImageView img){
            this.item = item;
            this.img = img;
        }
        public void run(){
            if(item.file == null) return;
            Bitmap icon = getVideoThumb(item.file.getPath());
            if(icon == null) return;
            // The frame is framed by mp4() before being posted to the UI thread.
            icon = mp4(icon);
            img.post(new VideoThumbRunnable(img, icon));
        }

        /**
         * Runs on the UI thread and swaps in the framed video thumbnail.
         */
        class VideoThumbRunnable implements Runnable{
            private JFImageView img;
            private Bitmap bitmap;
            VideoThumbRunnable(JFImageView img, Bitmap bitmap){
                this.img = img;
                this.bitmap = bitmap;
            }

            public void run(){
                img.image(bitmap);
            }
        }
    }
    //视频缩略图
    public Bitmap mp4(Bitmap icon){
            // Centres the frame on a 1200x1200 black canvas: a 640x360 frame is drawn at (280,
            // 420); larger frames are cropped at the edges.
            int width = icon.getWidth();
            int height = icon.getHeight();

            JvDraw draw = new JvDraw();
            draw.loadBitmap(1200, 1200);
            draw.setAntiAlias(true);
            draw.setStrokeStyle(false);
            draw.setColor(-0x1);

            draw.setStrokeWidth(2);
            draw.drawColor(-0x1000000);
            draw.drawBitmap(icon, 600 - width/2, 600 - height/2);

            // A white triangle with corners (400,400), (400,800) and (800,600) is drawn over the
            // frame.
            Path path = new Path();
            path.moveTo(400, 400);
            path.lineTo(400, 800);
            path.lineTo(800, 600);
            path.close();
            draw.drawPath(path);
            return draw.toBitmap();
    }
    //txt
    public Bitmap txt(){
        // Icons share a layout: a filled rounded square inset 50 on a 1000x1000 canvas, with an
        // outline drawn last so the border lies on top.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);
        draw.setColor(-0xFFE460);
        draw.setStrokeWidth(5);
        // Nine ruled lines, every 100 pixels from 100 to 900, drawn as odd and then even rows.
        draw.drawLine(100,100,900,100);
        draw.drawLine(100,300,900,300);
        draw.drawLine(100,500,900,500);
        draw.drawLine(100,700,900,700);
        draw.drawLine(100,900,900,900);

        draw.drawLine(100,200,900,200);
        draw.drawLine(100,400,900,400);
        draw.drawLine(100,600,900,600);
        draw.drawLine(100,800,900,800);

        draw.setColor(-0xFFAB00);
        draw.setTextSize(250);
        draw.drawTextCenter("TXT",500,500);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,100,100);
        return draw.toBitmap();
    }
    //html
    public Bitmap html(){
        // A globe motif: a circle of radius 200 with two horizontal lines and two curved
        // meridians, drawn as strokes on a filled square.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0xFF6A01);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeWidth(20);
        draw.setStrokeStyle(true);
        draw.setColor(-0x1);
        draw.drawCircle(500,500,200);
        draw.drawLine(300,450,700,450);
        draw.drawLine(300,550,700,550);
        Path path = new Path();
        path.moveTo(470,300);
        path.quadTo(370,500,470,700);
        draw.drawPath(path);
        Path path2 = new Path();
        path2.moveTo(530,300);
        path2.quadTo(620,500,530,700);
        draw.drawPath(path2);

        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,100,100);
        return draw.toBitmap();
    }
    //loading
    public Bitmap loading(){
        // Shown while a thumbnail or APK icon is still being loaded; its corners are rounded by 20
        // rather than 100.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,20,20);

        draw.setColor(-0x10000);
        draw.setTextSize(180);
        draw.drawTextCenter("loading..", 500, 500);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,20,20);
        return draw.toBitmap();
    }
    //code
    public Bitmap code(String code){
        // The extension is shown in angle brackets, for example "<java>" for a Java file.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0xFF7261);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setColor(-0x1200);
        draw.setTextSize(120);
        draw.drawTextCenter("\"hello world\"",500,200);

        draw.setColor(-0x1);
        draw.setTextSize(200);
        draw.drawTextCenter("<"+code+">",500,550);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0xFF8D);
        draw.drawRoundRect(50,50,950,950,100,100);
        return draw.toBitmap();
    }

    //font
    public Bitmap font(File font){
        // Loading the font file itself as the typeface makes the sample text preview that font; a
        // null or missing file keeps the default.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);

        if(font != null && font.exists()) draw.setTypeface(Typeface.createFromFile(font));

        draw.setColor(-0x1000000);
        draw.setTextSize(200);
        draw.drawTextCenter("ABCabc",500,220);
        draw.setTextSize(500);
        draw.drawTextCenter("字",500,550);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0xFFFF01);
        draw.drawRoundRect(50,50,950,950,100,100);
        return draw.toBitmap();
    }

    //未知文件
    public Bitmap unknow(){
        // Fallback icon for unmatched files and failed thumbnails.
        JvDraw draw = new JvDraw();
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setColor(-0x10000);
        draw.setTextSize(350);
        draw.drawTextCenter("?",500,500);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x8900);
        draw.drawRoundRect(50,50,950,950,100,100);
        return draw.toBitmap();
    }

    //文件夹
    public Bitmap directory(){
        // Here the outline is drawn before the folder shape, which is filled inside it.
        JvDraw draw = new JvDraw();
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setColor(-0x41856);
        draw.setStrokeStyle(false);
        Path path = new Path();
        path.moveTo(160,288);
        path.lineTo(416,288);
        path.quadTo(416,352,512,384);
        path.lineTo(832,384);
        path.lineTo(832,736);
        path.lineTo(160,736);
        path.close();
        draw.drawPath(path);
        return draw.toBitmap();
    }

    //RAR、7z、ZIP压缩包
    public Bitmap zip(){
        // Three bands 165 high are stacked from 250 to 747, crossed by a vertical strip from 450
        // to 550, with an outlined square and a line at y=500 on top.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeStyle(false);
        
        draw.setColor(-0x450000);
        draw.drawRoundRect(200,250,800,415,50,50);
        draw.setColor(-0xFF4500);
        draw.drawRoundRect(200,416,800,581,50,50);
        draw.setColor(-0xFFFF45);
        draw.drawRoundRect(200,582,800,747,50,50);
        draw.setColor(-0x5000);
        draw.drawRoundRect(450,250,550,747,5,5);
        
        draw.setStrokeStyle(true);
        draw.setStrokeWidth(30);
        draw.setColor(-0x212122);
        draw.drawRoundRect(420,420,580,580,5,5);
        draw.drawLine(420,500,580,500);
        return draw.toBitmap();
    }

    //sound
    public Bitmap sound(){
        // Two filled ovals joined by a filled four-point path, drawn after the outline.
        JvDraw draw = new JvDraw();
        draw.setAntiAlias(true);
        draw.loadBitmap(1000, 1000);
        draw.setStrokeStyle(false);
        draw.setColor(-0x1);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeStyle(true);
        draw.setStrokeWidth(20);
        draw.setColor(-0x1000000);
        draw.drawRoundRect(50,50,950,950,100,100);

        draw.setStrokeStyle(false);
        draw.setColor(-0x10000);
        draw.drawOval(250, 250, 500, 400);
        draw.drawOval(300, 600, 700, 800);

        Path path = new Path();
        path.moveTo(500,320);
        path.lineTo(300,700);
        path.lineTo(350,700);
        path.lineTo(450,320);
        path.close();
        draw.drawPath(path);
        return draw.toBitmap();
    }

    //退出监听
    class CloseListener implements View.OnClickListener{
        /**
         * Closes the popup first, then runs the onExit hook.
         */
        @Override
        public void onClick(View v)
        {
            popup.exit();
            onExit();
        }
    }

    //复制当前路径
    class CopyPathListener implements View.OnClickListener{
        /**
         * option.path is fixed when the popup opens; navigation changes the label text, but not
         * the path that gets copied.
         */
        private final Option option;
        CopyPathListener(Option option){
            this.option = option;
        }

        @Override
        public void onClick(View v)
        {
            gui.setClipboard(option.path);
            gui.ts("复制："+option.path);
        }
    }

    /**
     * The filter is a case-sensitive substring match on names in the current directory of the
     * tree, or of the zip in mode 1. Empty text matches every entry.
     */
    class SearchWatcher extends JoContentWatcher{
        /**
         * Each keystroke filters the full current listing again, not the previous result.
         */
        private final JvAdapter adapter;
        SearchWatcher(JvAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        public void onTextChanged(String oldText, String newText, int start, int before)
        {
            // Uses the instance's latest option rather than the one passed to open().
            JvArray<?> files = option.mode == 0 ? tree.list() : zipFile.list();
            JvArray<Object> output = new JvArray<Object>();
            for(Object file : files){
                String name = option.mode == 0 ? ((File) file).getName() : ((JoZip.Entity) file).getName();
                if(name.indexOf(newText) != -1) output.push(file);
            }
            adapter.update(output);
        }
    }

    //返回上一层
    class UpDirListener implements View.OnClickListener{
        /**
         * Up goes one level in the tree or zip, refreshes the list and clears the search box.
         */
        private final Option option;
        private final JvAdapter adapter;
        UpDirListener(Option option, JvAdapter adapter){
            this.option = option;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v)
        {
            try{
                if(option.mode == 0){
                    tree.up();
                    pathTitle.text(" " + tree.getCurrent());
                    adapter.update(tree.list());
                }else{
                    zipFile.up();
                    // In mode 1 the label reads "title：" followed by the zip's current directory.
                    pathTitle.text(option.title+"：" + zipFile.getCurrent());
                    adapter.update(zipFile.list());
                }

                edit.text("");
            }catch(Exception e){
                gui.bc(e);
            }
        }
    }

    //选择当前文件夹
    class SelectDirListener implements View.OnClickListener{
        /**
         * Acts only in mode 0; it reports the tree's current directory, ignores the listener's
         * return value and always closes the popup.
         */
        private final Option option;
        SelectDirListener(Option option){
            this.option = option;
        }

        @Override
        public void onClick(View v)
        {
            if(option.mode == 0)
            {
                if(ob != null) ob.onSelected(tree.getCurrent());
                popup.exit();
            }
        }
    }

    //点击条目：进入文件夹或选择文件
    class ItemClickListener implements View.OnClickListener{
        /**
         * A folder row navigates into it; a file row is offered to the listener, and the popup
         * closes only if the listener returns true.
         */
        private final Item item;
        ItemClickListener(Item item){
            this.item = item;
        }

        @Override
        public void onClick(View v)
        {
            try{
                if(!item.isFile) {
                    if(item.mode == 0){
                        tree.select(item.path);
                        pathTitle.text(" " + tree.getCurrent());
                        item.adapter.update(tree.list());
                    }else{
                        zipFile.select(item.path);
                        // In mode 1 the label shows the clicked entry path after the archive
                        // title.
                        pathTitle.text(option.title+"：" + item.path);
                        item.adapter.update(zipFile.list());
                    }
                    edit.text("");
                }
                else if(ob != null)
                {
                    // A file only ever reaches the overload that matches its mode, so File and
                    // entry callbacks never both fire for one click.
                    if(item.mode == 0 && ob.onSelected(item.file) == true) popup.exit();
                    if(item.mode == 1 && ob.onSelected(item.ent) == true) popup.exit();
                }
            }catch(Exception e){
                gui.bc(e);
            }
        }
    }

    //长按查看
    class ItemLongClickListener implements View.OnLongClickListener{
        /**
         * Only files are opened; folders ignore the long press.
         */
        private final Item item;
        ItemLongClickListener(Item item){
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v)
        {
            try
            {
                if(item.isFile){
                    openWith(item);
                }
            }
            catch(Exception e)
            {
                gui.bc(e);
            }
            // Returning true consumes the long press, so the row's click listener does not fire
            // too.
            return true;
        }
    }
}
