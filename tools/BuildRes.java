/*
 * Builds Android resources for a build that has no Android plugin: main reads key=value arguments,
 * copies the class files of the listed AARs into output class folders, then compiles each AAR's
 * res and the app's res with aapt2 and links them into resources.apk, writing R sources and a text
 * symbol table. writeLibraryR turns that table into one R per library package, and syncTree
 * mirrors the generated sources into the output tree. The static paths set by main are shared by
 * every helper, so main must run first. Earlier work is reused through stamp files, "done" markers
 * and existing outputs, so an AAR whose file name is unchanged is not unpacked again.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step Maven lacks for an Android app (run in generate-sources by exec-maven-plugin, with
 * android-all on the class path):
 * 1. copies the classes of every AAR (classes.jar, libs/*.jar) into target/classes, and those of
 *    test-only AARs into target/test-classes;
 * 2. builds a small "supplement" package holding the public framework resources of android.R
 *    (read by reflection from android-all) that Debian's framework-res.apk (API 29) lacks;
 * 3. compiles the AARs' res (with Material's macros expanded) and src/main/res with aapt2, links
 *    them into target/android/resources.apk and writes R.java for the app packages and for each
 *    AAR package.
 */
public class BuildRes {
    /**
     * Passed as the first -I of the link, and dumped with aapt in supplement to learn which
     * framework resources it already defines.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.norvanor.szbaxiang";
    /**
     * Colon-separated; the link writes the app R into these packages too, so writeLibraryR skips
     * them together with APP_PACKAGE.
     */
    static final String EXTRA_PACKAGES = "com.dorrevel.mrhudong.xfer:com.zoe.wan.base";

    /**
     * Set once at the start of main; android is the cache and output folder under out that most
     * helpers resolve into.
     */
    static Path base, out, android;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Each argument is split at its first '='; for example "aars=a.aar:b.aar" gives key
        // "aars". An argument without '=' makes substring(0, -1) throw, and a repeated key keeps
        // its last value.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        // A missing base or out key passes null to Paths.get, which throws a NullPointerException.
        base = Paths.get(a.get("base"));
        out = Paths.get(a.get("out"));
        android = out.resolve("android");
        Files.createDirectories(android);
        List<Path> aars = paths(a.get("aars"));
        List<Path> testOnly = paths(a.get("testaars"));
        // An AAR named in both lists is treated only as a main AAR, so its classes are copied
        // once, into classes.
        testOnly.removeAll(aars);

        unpackClasses(aars, out.resolve("classes"), "main");
        unpackClasses(testOnly, out.resolve("test-classes"), "test");
        // Built before any compile, because the link below needs it as its second -I.
        Path supplement = supplement();

        List<String> flats = new ArrayList<>();
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = android.resolve("aar").resolve(name);
            Path flat = android.resolve("flat").resolve(name + ".zip");
            // The marker is written only after unzip and macro expansion have finished, so a run
            // cut off midway leaves no marker and the folder is wiped and unpacked again.
            if (!Files.exists(dir.resolve("done"))) {
                deleteTree(dir);
                // Only resources, the symbol list and the manifest are taken; unpackClasses has
                // already copied the classes.
                unzip(aar, dir, e -> e.startsWith("res/") || e.equals("R.txt") || e.equals("AndroidManifest.xml"));
                expandMacros(dir.resolve("res"));
                Files.writeString(dir.resolve("done"), "");
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // putIfAbsent keeps the first AAR, in list order, that declares a package. An AAR
            // without a package or R.txt gets no library R.
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) libSymbols.putIfAbsent(pkg, dir.resolve("R.txt"));
            Path res = dir.resolve("res");
            // An AAR whose res holds no files adds no -R, but its symbols were recorded above.
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            // An existing compiled archive is reused, so it is compiled only once for each
            // unpacked folder.
            if (!Files.exists(flat)) {
                Files.createDirectories(flat.getParent());
                run("aapt2", "compile", "--dir", res.toString(), "-o", flat.toString());
            }
            flats.add(flat.toString());
        }
        Path appFlat = android.resolve("flat-app.zip");
        // The app res is compiled again on every run, after removing the old archive.
        Files.deleteIfExists(appFlat);
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appFlat.toString());
        // Added last: aapt2 lets the last conflicting -R resource win, so app resources override
        // library resources of the same name.
        flats.add(appFlat.toString());

        Path gen = android.resolve("gen");
        // Wiped so that R.java of packages the link no longer writes does not remain, and syncTree
        // then drops it from the output too.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path rtxt = android.resolve("R.txt");
        // The link writes R.java for the manifest package and the extra packages into gen, and
        // writes every final id into rtxt, which writeLibraryR reads.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", android.resolve("resources.apk").toString(),
                "-I", FRAMEWORK, "-I", supplement.toString(),
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--min-sdk-version", "24", "--target-sdk-version", "34", "--auto-add-overlay",
                "--java", gen.toString(), "--extra-packages", EXTRA_PACKAGES,
                "--output-text-symbols", rtxt.toString()));
        Path assets = base.resolve("src/main/assets");
        // Assets are optional and are added only when the folder exists.
        if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
        for (String f : flats) { link.add("-R"); link.add(f); }
        run(link.toArray(new String[0]));

        // Must run after the link, since it reads the ids the link assigned.
        writeLibraryR(rtxt, libSymbols, gen);
        syncTree(gen, out.resolve("generated-sources/r"));
    }

    static List<Path> paths(String list) {
        List<Path> r = new ArrayList<>();
        if (list == null) return r;
        // Entries are split on the platform path separator and blank ones are dropped; a null list
        // gives an empty mutable list, so testaars may be left out and removeAll above still
        // works.
        for (String s : list.split(File.pathSeparator)) if (!s.isBlank()) r.add(Paths.get(s.trim()));
        return r;
    }

    /** Copies classes.jar and libs/*.jar contents of each AAR into dest, once per AAR list. */
    static void unpackClasses(List<Path> aars, Path dest, String tag) throws IOException {
        Path stamp = android.resolve("unpacked-" + tag + ".txt");
        // The key is the list's text, for example "[/x/a.aar, /x/b.aar]"; the same list in the
        // same order skips the copy, while any change of list or order copies everything again.
        String key = aars.toString();
        // A deleted destination forces a new copy even when the stamp matches.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.isDirectory(dest)) return;
        Files.createDirectories(dest);
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Every jar has its own manifest, which would overwrite the others in
                            // one folder, and META-INF/versions entries only mean something inside
                            // a multi-release jar.
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.startsWith("META-INF/versions/")) continue;
                            Path t = dest.resolve(cn);
                            Files.createDirectories(t.getParent());
                            // A later jar or AAR overwrites a class of the same name from an
                            // earlier one, so list order decides which copy wins.
                            Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        // Written last, so a copy that fails midway leaves no matching stamp and the next run
        // copies again.
        Files.writeString(stamp, key);
    }

    /**
     * Debian's framework-res.apk is API 29; AAR resources name newer framework resources. This
     * links a package "android" with those of android.R (API 35) that framework-res lacks, each
     * under its real id, to be passed as a second -I.
     */
    static Path supplement() throws Exception {
        Path apk = android.resolve("supplement.apk");
        // Built once; an existing apk is reused without checking FRAMEWORK or android.R again.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // Matches lines such as "resource 0x7f010000 android:attr/foo: ..." and yields the key
        // "attr/foo".
        Pattern p = Pattern.compile("resource 0x[0-9a-f]{8} android:([a-z-]+)/([^:\\s]+):");
        // capture ignores the exit status, so a failed dump leaves known empty and every android.R
        // resource with a definition is added.
        for (String line : capture("aapt", "dump", "resources", FRAMEWORK).split("\n")) {
            Matcher m = p.matcher(line);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2));
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder defs = new StringBuilder("<resources>\n");
        for (Class<?> c : Class.forName("android.R").getDeclaredClasses()) {
            String type = c.getSimpleName();
            Map<Integer, Integer> typeIds = new HashMap<>();
            for (Field f : c.getDeclaredFields())
                if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
            // The most frequent type byte is taken as the class's main slot; a class with no int
            // fields gets 0 and adds nothing.
            int typeId = typeIds.isEmpty() ? 0 : Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
            for (Field f : c.getDeclaredFields()) {
                // Flagged resources of newer releases sit in a second type slot that aapt2 cannot express.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || ((f.getInt(null) >> 16) & 0xff) != typeId) continue;
                // Style fields write '.' as '_', so Theme_Material is turned back into
                // Theme.Material to match the dump and the resource name.
                String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                // Resources the framework apk already has are skipped, so the two -I packages
                // never declare the same name.
                if (known.contains(type + "/" + name)) continue;
                String def = definition(type, name);
                // Types without a placeholder in definition, such as layout, are left out.
                if (def == null) continue;
                // Each public entry pins the exact id from android.R, so references in linked code
                // use the id the device's own framework has.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, f.getInt(null)));
                defs.append(def).append('\n');
            }
        }
        Path dir = android.resolve("supplement");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), defs + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path flat = dir.resolve("flat.zip");
        run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", flat.toString());
        run("aapt2", "link", "-o", apk.toString(), "--manifest", dir.resolve("AndroidManifest.xml").toString(),
                "-x", flat.toString());
        return apk;
    }

    /**
     * Placeholder values: the supplement is passed only with -I, so only names and ids matter and
     * these values are not packaged into resources.apk.
     */
    static String definition(String type, String name) {
        switch (type) {
            // Allows every format, so any use of the attribute in AAR resources passes the link.
            case "attr": return "<attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction|enum|flags\"/>";
            case "id": return "<item type=\"id\" name=\"" + name + "\"/>";
            case "style": return "<style name=\"" + name + "\" parent=\"\"/>";
            case "string": return "<string name=\"" + name + "\">" + name + "</string>";
            case "color": return "<color name=\"" + name + "\">#ff000000</color>";
            case "dimen": return "<dimen name=\"" + name + "\">0dp</dimen>";
            case "integer": return "<integer name=\"" + name + "\">0</integer>";
            case "bool": return "<bool name=\"" + name + "\">false</bool>";
            case "drawable": return "<drawable name=\"" + name + "\">#00000000</drawable>";
            default: return null;
        }
    }

    /** Replaces @macro/x references by their values and drops the macro definitions (aapt2 here predates them). */
    static void expandMacros(Path res) throws IOException {
        // AARs without a res folder have nothing to expand.
        if (!Files.isDirectory(res)) return;
        List<Path> xml = new ArrayList<>();
        try (var s = Files.walk(res)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(xml::add); }
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
        for (Path f : xml) {
            // Definitions are collected only from values folders, but references are replaced in
            // every XML file.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = def.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : xml) {
            // Definitions are removed from each file first, so the output contains only the
            // expanded references.
            String s = Files.readString(f), t = def.matcher(s).replaceAll("");
            // Up to five passes handle a macro whose value names another macro, for example
            // @macro/a to @macro/b to its value. An unknown name is left as written, so the loop
            // ends after five passes.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++)
                t = ref.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            // Files are written back only when something changed.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." attribute in the text, or null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** One R.java per AAR package, with only that AAR's symbols and the ids the link gave them. */
    static void writeLibraryR(Path rtxt, Map<String, Path> libs, Path gen) throws IOException {
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // Lines read like "int attr foo 0x7f010000" or "int[] styleable Bar { 0x7f010000,
            // 0x7f010001 }"; four parts give type, class, name and value, keyed by "class name".
            String[] p = line.split(" ", 4);
            if (p.length == 4) linked.put(p[1] + " " + p[2], line);
        }
        // These packages already got their R from the link itself.
        Set<String> own = new HashSet<>(Arrays.asList((APP_PACKAGE + ":" + EXTRA_PACKAGES).split(":")));
        for (Map.Entry<String, Path> lib : libs.entrySet()) {
            if (own.contains(lib.getKey())) continue;
            // A TreeMap orders the nested classes by name, so the same inputs give the same file
            // text and syncTree can leave it untouched.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] p = line.split(" ", 4);
                // The library's own R.txt supplies only the names; its ids are replaced by the
                // linked ones.
                if (p.length < 3) continue;
                String l = linked.get(p[1] + " " + p[2]);
                // Symbols that do not appear in the link's output are left out.
                if (l == null) continue;
                String[] q = l.split(" ", 4);
                // The braces of an int[] value are stripped and written again as a Java array
                // initializer.
                String value = q[0].equals("int[]") ? "{ " + q[3].replaceAll("^\\{|\\}$", "").trim() + " }" : q[3];
                types.computeIfAbsent(q[1], k -> new StringBuilder())
                        .append("    public static ").append(q[0]).append(' ').append(q[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            Path f = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src.append("}\n"));
        }
    }

    /** Copies src over dest, writing only changed files and removing stale ones (keeps builds incremental). */
    static void syncTree(Path src, Path dest) throws IOException {
        Set<Path> keep = new HashSet<>();
        try (var s = Files.walk(src)) {
            // The cast lets the stream be used in a for loop, so Files calls inside can throw
            // IOException.
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path t = dest.resolve(src.relativize(f).toString());
                keep.add(t);
                // Identical files are not copied, so their modification times stay as they were.
                if (Files.exists(t) && Arrays.equals(Files.readAllBytes(t), Files.readAllBytes(f))) continue;
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The walk needs dest to exist; it can be absent when src had no files.
        if (!Files.isDirectory(dest)) return;
        try (var s = Files.walk(dest)) {
            // Only files are deleted; emptied folders remain.
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!keep.contains(f)) Files.delete(f);
        }
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Directory entries and entries the filter rejects are skipped; each name is
                // resolved directly under dest.
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path t = dest.resolve(e.getName());
                Files.createDirectories(t.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        // Also true for a tree that holds only empty folders.
        try (var s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse order visits children before their parents, so each folder is empty when it
            // is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read fully before waitFor, so a tool that prints a lot cannot block
        // on a full pipe.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            // The message shows at most 300 characters of the command; the tool's full output is
            // printed just above.
            throw new IllegalStateException("failed: " + String.join(" ", cmd).substring(0, Math.min(300, String.join(" ", cmd).length())));
        }
    }

    static String capture(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit status is ignored; callers get whatever was printed.
        p.waitFor();
        return output;
    }
}
