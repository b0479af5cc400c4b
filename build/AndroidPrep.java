// Build step, run by exec-maven-plugin in generate-sources (java build/AndroidPrep.java <basedir> <framework-res.apk>).
// Maven puts no AAR on the class path and has no resource compiler, so this step:
//  1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes),
//  2. rewrites the libraries' res where Debian's aapt (v1) cannot read them, and compiles all res with aapt into
//     target/resources.ap_ plus R for the app, in.melnorix and every library package,
//  3. tells Robolectric where the manifest and the resources are (com/android/tools/test_config.properties).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Set at the start of main and used by every later step.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory; args[1], the framework resource APK, is used only
        // as aapt's -I.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path libRes = target.resolve("aar-res");
        // When packages.txt exists, the unpack step is skipped on later runs; deleting it makes
        // the AARs unpack again.
        Path stamp = libRes.resolve("packages.txt");
        if (!Files.exists(stamp)) {
            List<String> packages = new ArrayList<>();
            for (Path aar : list(target.resolve("aars"))) {
                // Each AAR gets its own folder under aar-res, named after its file name.
                String pkg = unpack(aar, target.resolve("classes"), libRes.resolve(name(aar)));
                if (pkg != null) packages.add(pkg);
            }
            // Test AARs add only classes; no res folder is passed, so none of their resources are
            // copied.
            for (Path aar : list(target.resolve("test-aars"))) unpack(aar, target.resolve("test-classes"), null);
            // One package per line; the list is read back as aapt's extra packages.
            Files.write(stamp, packages);
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path gen = target.resolve("generated-sources/r");
        // aapt runs again when there is no APK yet, or when any res entry or the manifest is newer
        // than it.
        if (!Files.exists(apk) || newer(base.resolve("src/main/res"), Files.getLastModifiedTime(apk).toMillis())
                || Files.getLastModifiedTime(manifest).toMillis() > Files.getLastModifiedTime(apk).toMillis()) {
            Files.createDirectories(gen);
            // -m creates package folders under -J for R, -f overwrites earlier output, and
            // --auto-add-overlay lets extra -S folders add resources that the first one lacks.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", args[1], "-J", gen.toString(), "-F", apk.toString(),
                    "-S", base.resolve("src/main/res").toString()));
            // Library res folders are added in name order, so the aapt command is the same on
            // every run.
            for (Path dir : list(libRes)) {
                if (Files.isDirectory(dir.resolve("res"))) {
                    cmd.add("-S");
                    cmd.add(dir.resolve("res").toString());
                }
            }
            // The LinkedHashSet drops duplicate packages and keeps their order.
            Set<String> extra = new LinkedHashSet<>(Files.readAllLines(stamp));
            extra.add("in.melnorix");
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extra));
            // inheritIO sends aapt's messages to the build output.
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.dravotor.withmusic\n");
    }

    /**
     * A missing folder gives an empty list. Sorting by path keeps the order stable.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static String name(Path aar) {
        // For example, "lib-1.2.aar" becomes "lib-1.2".
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static boolean newer(Path dir, long time) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Files.walk includes the folder itself, so a change to the folder's own time also
            // counts.
            return s.anyMatch(p -> p.toFile().lastModified() > time);
        }
    }

    /** Unpacks one AAR; returns its manifest package when it has resources with ids (a non-empty R.txt). */
    static String unpack(Path aar, Path classes, Path resOut) throws IOException {
        String pkg = null;
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // Every class file from classes.jar and libs jars goes into the same folder.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extractJar(zip.getInputStream(e), classes);
                } else if (resOut != null && n.startsWith("res/")) {
                    // The second path segment is the folder name; "values-v31" matches "-v31", so
                    // 31 >= 30 and the entry is skipped, while "drawable-v21" is kept.
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(n.split("/")[1]);
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    // The entry name still starts with "res/", so files land in resOut/res.
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package attribute found in the text manifest is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    // A blank R.txt leaves hasR false, so the AAR adds no extra package.
                    hasR = !read(zip.getInputStream(e)).isBlank();
                }
            }
        }
        // Rewriting comes after the loop, so every file is on disk first.
        if (resOut != null && Files.isDirectory(resOut.resolve("res"))) fixRes(resOut.resolve("res"));
        // pkg is still null when no manifest package was found.
        return hasR ? pkg : null;
    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Everything else overwrites any file of the same name from a jar unpacked earlier.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // Copying from the ZipInputStream reads only up to the end of the current entry.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The rewrites aapt v1 (API 29) needs in the libraries' res. */
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Macros are gathered from every file first, so a file can use a macro that another file
        // defines.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        boolean lStar = false;
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // The macro definitions themselves are removed.
            s = macro.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                // A macro is replaced only when followed by < or ", so the name "a" cannot match
                // inside "@macro/ab"; <macro name="m">@color/x</macro> turns "@macro/m<" into
                // "@color/x<".
                s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            }
            // Declares ids as items, drops format from android: attr declarations in either
            // attribute order, and turns percent dimens into dimen items.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            // In layouts "@id/" becomes "@+id/", so an id is created even where it is not declared
            // elsewhere.
            if (f.getParent().getFileName().toString().startsWith("layout")) s = s.replace("=\"@id/", "=\"@+id/");
            // lStar is renamed to a local attr, which is declared below.
            if (s.contains("<attr name=\"android:lStar\"/>")) {
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>");
                lStar = true;
            }
            // Only files that changed are written again.
            if (!s.equals(o)) Files.writeString(f, s);
        }
        if (lStar) {
            // This needs res/values to exist already.
            Files.writeString(res.resolve("values/lstar.xml"),
                    "<resources><attr name=\"android_lStar\" format=\"float\"/></resources>\n");
        }
    }
}
