import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (exec-maven-plugin, phase generate-sources) with plain `java PrepareAndroid.java`.
 *  1. unpacks every AAR listed in the file written by dependency:build-classpath (includeTypes=aar)
 *  2. copies the classes of each AAR's classes.jar and libs/*.jar into target/classes
 *     (so kotlinc, javac and surefire all see them; *.kotlin_module files are renamed per AAR,
 *     META-INF/services files are concatenated)
 *  3. runs aapt: app res (first, wins) + every AAR's res as overlays, -I framework-res.apk,
 *     producing resources.ap_ and R.txt; then R.java for the app (all symbols) and for each library
 *     package (the symbols its own R.txt names, with this build's IDs).
 *  Framework resources newer than the -I framework (API 29 framework-res.apk), e.g. android:lStar or
 *  @android:color/system_neutral1_600, are given to aapt by a small extra "android" package (aapt -x)
 *  holding just those names, with their real IDs read from android.R$* in the android-all jar.
 * Usage: java PrepareAndroid.java <aarListFile> <workDir> <classesDir> <genDir> <manifest> <appResDir> <aapt> <androidAllListFile> <framework-res.apk> [<extraRPackages,...>] [<holder=type,...>]
 */
public class PrepareAndroid {
  public static void main(String[] a) throws Exception {
    Path aarList = Paths.get(a[0]), work = Paths.get(a[1]), classes = Paths.get(a[2]), gen = Paths.get(a[3]);
    Path manifest = Paths.get(a[4]), appRes = Paths.get(a[5]);
    String aapt = a[6];
    Path androidAllList = Paths.get(a[7]);
    String frameworkApk = a[8];
    Files.createDirectories(work); Files.createDirectories(classes); Files.createDirectories(gen); Files.createDirectories(work.resolve("aapt-r"));
    String list = new String(Files.readAllBytes(aarList), StandardCharsets.UTF_8).trim();
    List<Path> aars = new ArrayList<>();
    for (String s : list.split(File.pathSeparator)) if (s.endsWith(".aar")) aars.add(Paths.get(s));
    Path aarRoot = work.resolve("aars");
    List<String> resArgs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    Map<String, ByteArrayOutputStream> services = new TreeMap<>();
    Map<String, Path> packageRTxt = new LinkedHashMap<>();
    Set<String> seen = new HashSet<>();
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = aarRoot.resolve(name);
      if (!Files.exists(dir.resolve(".done"))) { unzip(aar, dir); sanitizeRes(dir.resolve("res")); Files.createFile(dir.resolve(".done")); }
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { for (Path p : ds) jars.add(p); }
      for (Path jar : jars) copyClasses(jar, classes, name, services, seen);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
        resArgs.add(res.toString());
        String m = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
        if (mm.find()) { packages.add(mm.group(1)); packageRTxt.putIfAbsent(mm.group(1), dir.resolve("R.txt")); }
      }
    }
    for (Map.Entry<String, ByteArrayOutputStream> e : services.entrySet()) {
      Path t = classes.resolve(e.getKey()); Files.createDirectories(t.getParent()); Files.write(t, e.getValue().toByteArray());
    }
    // aapt
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-J", work.resolve("aapt-r").toString(), "-F", work.resolve("resources.ap_").toString(),
        "--output-text-symbols", work.toString(), "-S", appRes.toString()));
    for (String r : resArgs) { cmd.add("-S"); cmd.add(r); }
    List<Path> allRes = new ArrayList<>(); allRes.add(appRes); for (String r : resArgs) allRes.add(Paths.get(r));
    Path ext = buildFrameworkExtension(allRes, work, aapt, frameworkApk,
        new String(Files.readAllBytes(androidAllList), StandardCharsets.UTF_8).trim().split(File.pathSeparator)[0]);
    if (ext != null) { cmd.add("-I"); cmd.add(ext.toString()); }  // must come first: its typeSpec sizes cover the newer IDs
    cmd.add("-I"); cmd.add(frameworkApk);
    String appPackage = readPackage(manifest);
    packages.remove(appPackage); packageRTxt.remove(appPackage);
    Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      // drop the expected ResTable warnings about the framework-ext package (its type sizes differ from framework-res)
      for (String l; (l = r.readLine()) != null; ) if (!l.contains("ResourceType W")) System.out.println(l);
    }
    int rc = p.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed with exit code " + rc + "; command in " + work.resolve("aapt-command.txt"));
    // R classes: the app's from aapt's R.txt (all symbols); each library package gets the symbols its
    // own R.txt names, with the IDs of this build (like AGP does), instead of aapt --extra-packages
    // (which writes a full copy of every symbol per package: 137 MB of R.java for 55 packages here).
    Map<String, String> full = new LinkedHashMap<>();
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4); if (f.length == 4) full.put(f[1] + " " + f[2], line);
    }
    writeR(gen, appPackage, full.values());
    // the app's code imports its R under other package names too: each of those gets the app's whole R
    if (a.length > 9) for (String extra : a[9].split(",")) if (!extra.isBlank()) writeR(gen, extra.trim(), full.values());
    // holder classes the code names instead of R (IdRes, LayoutIds, ...): the app's own symbols of one type as constants
    if (a.length > 10) {
      Set<String> library = new HashSet<>();
      for (Path t : packageRTxt.values()) if (Files.exists(t))
        for (String line : Files.readAllLines(t)) { String[] f = line.split(" ", 4); if (f.length == 4) library.add(f[1] + " " + f[2]); }
      for (String holder : a[10].split(",")) {
        if (holder.isBlank()) continue;
        String[] kv = holder.trim().split("=");
        List<String> own = new ArrayList<>();
        for (Map.Entry<String, String> e : full.entrySet())
          if (!library.contains(e.getKey()) && (kv[1].equals("*") || e.getKey().startsWith(kv[1] + " "))) own.add(e.getValue());
        writeHolder(gen, kv[0], kv[1].equals("*") ? null : kv[1], own);
      }
    }
    for (Map.Entry<String, Path> e : packageRTxt.entrySet()) {
      List<String> lines = new ArrayList<>();
      if (Files.exists(e.getValue())) {
        for (String line : Files.readAllLines(e.getValue())) {
          String[] f = line.split(" ", 4); if (f.length < 4) continue;
          String l = full.get(f[1] + " " + f[2]); if (l != null) lines.add(l);
        }
      } else lines.addAll(full.values());
      writeR(gen, e.getKey(), lines);
    }
    System.out.println("[PrepareAndroid] " + aars.size() + " AARs, " + resArgs.size() + " with resources, R for " + (packages.size() + 1) + " packages");
  }

  /** Rewrites aapt2-only constructs of an AAR's res so that aapt (v1) accepts them:
   *  &lt;macro&gt; (inlined where referenced as @macro/x), &lt;id name=x/&gt;, duplicate attrs in one declare-styleable. */
  static void sanitizeRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> xmls = new ArrayList<>();
    try (java.util.stream.Stream<Path> st = Files.walk(res)) { st.filter(f -> f.toString().endsWith(".xml")).forEach(xmls::add); }
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    Map<Path, String> texts = new LinkedHashMap<>();
    for (Path f : xmls) {
      String t = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), o = t;
      if (f.getParent().getFileName().toString().startsWith("values")) {
        Matcher m = macro.matcher(t);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        t = macro.matcher(t).replaceAll("");
        t = t.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
        t = dedupeStyleableAttrs(t);
        // aapt (v1) takes a fraction dimen only as <item type="dimen">
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%p?)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        // a library can't (re)define a framework attr's format: <attr format="dimension" name="android:x"/>
        t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
      } else {
        // aapt2 accepts forward references to ids declared later in the same file, aapt (v1) doesn't
        t = t.replaceAll("=\"@id/", "=\"@+id/");
      }
      texts.put(f, t);
      if (!t.equals(o)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
    }
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    for (Map.Entry<Path, String> e : texts.entrySet()) {
      String t = e.getValue(), o = t;
      for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
        Matcher m = ref.matcher(t); StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
        m.appendTail(sb); t = sb.toString();
      }
      if (!t.equals(o)) Files.write(e.getKey(), t.getBytes(StandardCharsets.UTF_8));
    }
  }

  static Path buildFrameworkExtension(List<Path> resDirs, Path work, String aapt, String frameworkApk, String androidAllJar) throws Exception {
    // names the resources use from package android
    Set<String> wanted = new TreeSet<>();
    Pattern[] attrRefs = { Pattern.compile("\\sandroid:([A-Za-z_][A-Za-z0-9_]*)\\s*="), Pattern.compile("name=\"android:([A-Za-z_][A-Za-z0-9_]*)\""),
        Pattern.compile("\\?android:(?:attr/)?([A-Za-z_][A-Za-z0-9_]*)") };
    Pattern typed = Pattern.compile("@\\*?android:([a-z]+)/([A-Za-z_][A-Za-z0-9_.]*)");
    for (Path d : resDirs) {
      if (!Files.isDirectory(d)) continue;
      List<Path> files = new ArrayList<>();
      try (java.util.stream.Stream<Path> st = Files.walk(d)) { st.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
      for (Path f : files) {
        String t = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        for (Pattern pt : attrRefs) { Matcher m = pt.matcher(t); while (m.find()) wanted.add("attr/" + m.group(1)); }
        Matcher m = typed.matcher(t); while (m.find()) wanted.add(m.group(1) + "/" + m.group(2));
      }
    }
    // names the framework-res.apk has
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkApk).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    Set<String> have = new HashSet<>();
    Matcher sm = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[^:]+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    while (sm.find()) have.add(sm.group(1));
    p.waitFor();
    StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder();
    List<String> added = new ArrayList<>();
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(androidAllJar).toUri().toURL()}, null)) {
      for (String w : wanted) {
        if (have.contains(w)) continue;
        String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
        int id;
        try { id = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_')).getInt(null); }
        catch (ReflectiveOperationException e) { continue; } // not public in the newer SDK either: leave it to aapt to report
        switch (type) {
          case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"").append(name.equals("lStar") ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction").append("\"/>\n"); break;
          case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
          case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
          case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
          case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
          case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
          case "style": values.append("  <style name=\"").append(name).append("\"/>\n"); break;
          case "drawable": values.append("  <drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
          default: continue;
        }
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        added.add(w);
      }
    }
    if (added.isEmpty()) return null;
    Path dir = work.resolve("framework-ext");
    Files.createDirectories(dir.resolve("res/values"));
    Files.write(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("res/values/values.xml"), (values + pub.toString() + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    Path apk = dir.resolve("framework-ext.apk");
    int rc = new ProcessBuilder(aapt, "package", "-x", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(),
        "-F", apk.toString()).inheritIO().start().waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed building " + apk);
    System.out.println("[PrepareAndroid] " + added.size() + " framework resources newer than " + frameworkApk);
    return apk;
  }

  static String dedupeStyleableAttrs(String t) {
    Matcher ds = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL).matcher(t);
    StringBuffer out = new StringBuffer();
    while (ds.find()) {
      Set<String> names = new HashSet<>();
      Matcher at = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?/>\\s*").matcher(ds.group());
      StringBuffer b = new StringBuffer();
      while (at.find()) at.appendReplacement(b, names.add(at.group(1)) ? Matcher.quoteReplacement(at.group()) : "");
      at.appendTail(b);
      ds.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
    }
    ds.appendTail(out);
    return out.toString();
  }

  static void writeR(Path gen, String pkg, Collection<String> lines) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String line : lines) {
      String[] f = line.split(" ", 4); // int|int[] type name value
      StringBuilder b = types.computeIfAbsent(f[1], k -> new StringBuilder());
      if (f[0].equals("int[]")) b.append("    public static final int[] ").append(f[2]).append(" = ").append(f[3]).append(";\n");
      else b.append("    public static final int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by PrepareAndroid from aapt's R.txt */\npackage ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> t : types.entrySet())
      src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
    src.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.write(out, src.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** A class named like R (type == null) or one holding a single type's ints at top level. */
  static void writeHolder(Path gen, String fqcn, String type, List<String> lines) throws IOException {
    String pkg = fqcn.substring(0, fqcn.lastIndexOf('.')), name = fqcn.substring(fqcn.lastIndexOf('.') + 1);
    Path tmp = gen.resolveSibling(gen.getFileName() + "-holder");
    writeR(tmp, pkg, lines);
    Path r = tmp.resolve(pkg.replace('.', '/')).resolve("R.java"), out = gen.resolve(pkg.replace('.', '/')).resolve(name + ".java");
    Files.createDirectories(out.getParent());
    String src = new String(Files.readAllBytes(r), StandardCharsets.UTF_8).replace("public final class R {", "public final class " + name + " {").replace("private R()", "private " + name + "()");
    if (type != null) src = src.replace("  public static final class " + type + " {\n    private " + type + "() {}\n", "").replaceFirst("  }\n}\n$", "}\n");
    Files.delete(r);
    Files.write(out, src.getBytes(StandardCharsets.UTF_8));
  }

  static String readPackage(Path manifest) throws IOException {
    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    return mm.find() ? mm.group(1) : "";
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        Path t = dir.resolve(e.getName()).normalize();
        if (!t.startsWith(dir)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyClasses(Path jar, Path classes, String aarName, Map<String, ByteArrayOutputStream> services, Set<String> seen) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        if (n.startsWith("META-INF/services/")) {
          ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
          zin.transferTo(b); b.write('\n'); continue;
        }
        if (n.matches("META-INF/[^/]+\\.kotlin_module")) n = "META-INF/" + aarName + "__" + n.substring(9);
        if (!seen.add(n)) continue; // first AAR wins on duplicates
        Path t = classes.resolve(n);
        Files.createDirectories(t.getParent());
        Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
