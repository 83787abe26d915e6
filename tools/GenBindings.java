/*
 * Generates data-binding classes for tagged layouts: main picks one XML file per layout name from
 * the res layout folders and keeps those whose root android:tag is "layout/<name>_0". Layouts that
 * already have a Binding.java under src are skipped. For each remaining layout, generate walks the
 * element tree, gives every view with an id a field and a slot in the bindings array (0 for the
 * root), and returns the text of an abstract binding class and of its Impl. write leaves unchanged
 * files alone, and main deletes any .java file in the output package that this run did not write.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the data-binding compiler: writes XBinding / XBindingImpl for every layout whose
 * root carries android:tag="layout/<name>_0", in the form of the pairs already in src.
 * Usage: java tools/GenBindings.java res=<res dir> src=<java src dir> out=<generated src dir>
 */
public class GenBindings {
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String PKG = "com.norvanor.szbaxiang.databinding";
  static final String R_CLASS = "com.norvanor.szbaxiang.R";

  /** One view with an id: its R field reference, binding field name, class and slot. */
  record Bound(String rRef, String field, String type, int slot) {}

  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new HashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      // Arguments without '=', or starting with it, are ignored; a missing required key fails in
      // req.
      if (eq > 0) opt.put(a.substring(0, eq), a.substring(eq + 1));
    }
    Path res = Path.of(req(opt, "res")), src = Path.of(req(opt, "src")), out = Path.of(req(opt, "out"));
    Set<String> existing = new HashSet<>();
    if (Files.isDirectory(src)) {
      try (Stream<Path> s = Files.walk(src)) {
        // Only file names are kept, so a FooBinding.java in any package of src stops generation
        // for layout foo.
        s.filter(p -> p.toString().endsWith("Binding.java"))
            .forEach(p -> existing.add(p.getFileName().toString()));
      }
    }
    TreeMap<String, Path> layouts = new TreeMap<>();
    File[] dirs = res.toFile().listFiles(f -> f.isDirectory() && (f.getName().equals("layout") || f.getName().startsWith("layout-")));
    if (dirs != null) {
      // Sorting puts "layout" before "layout-land" and the like, and putIfAbsent keeps the first
      // file of each name, so the default folder's file wins when it exists.
      java.util.Arrays.sort(dirs);
      for (File d : dirs) {
        File[] xs = d.listFiles(f -> f.getName().endsWith(".xml"));
        if (xs == null) continue;
        // The name loses its ".xml"; for example activity_main.xml becomes activity_main.
        for (File x : xs) layouts.putIfAbsent(x.getName().substring(0, x.getName().length() - 4), x.toPath());
      }
    }
    Path dir = out.resolve(PKG.replace('.', '/'));
    Files.createDirectories(dir);
    Set<String> written = new HashSet<>();
    int count = 0;
    for (Map.Entry<String, Path> e : layouts.entrySet()) {
      String name = e.getKey();
      Element root = parse(e.getValue());
      String tag = root.getAttributeNS(ANDROID, "tag");
      // activity_main.xml needs exactly android:tag="layout/activity_main_0". A layout tag naming
      // another file is reported and skipped; an untagged layout is skipped silently.
      if (!("layout/" + name + "_0").equals(tag)) {
        if (tag.startsWith("layout/")) System.err.println("GenBindings: " + e.getValue() + ": tag " + tag + " does not name the file; skipped");
        continue;
      }
      String cls = pascal(name) + "Binding";
      // Nothing is written for a layout with a hand-written binding, so any earlier generated pair
      // for it is deleted below.
      if (existing.contains(cls + ".java")) continue;
      String[] code = generate(name, cls, root);
      write(dir.resolve(cls + ".java"), code[0]);
      write(dir.resolve(cls + "Impl.java"), code[1]);
      written.add(cls + ".java");
      written.add(cls + "Impl.java");
      count++;
    }
    // Removes generated files of layouts that were dropped, lost their tag or gained a
    // hand-written binding.
    File[] old = dir.toFile().listFiles(f -> f.getName().endsWith(".java") && !written.contains(f.getName()));
    if (old != null) for (File f : old) Files.delete(f.toPath());
    System.out.println("GenBindings: " + count + " bindings in " + dir);
  }

  static String req(Map<String, String> opt, String key) {
    String v = opt.get(key);
    if (v == null) throw new IllegalArgumentException("missing argument " + key + "=<dir>");
    return v;
  }

  static Element parse(Path file) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
  }

  static void write(Path file, String content) throws IOException {
    byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
    // Unchanged content is not rewritten, so its modification time is kept.
    if (Files.exists(file) && java.util.Arrays.equals(Files.readAllBytes(file), bytes)) return;
    Files.write(file, bytes);
  }

  static String pascal(String name) {
    StringBuilder sb = new StringBuilder();
    // "activity_main" gives "ActivityMain"; empty parts from doubled underscores are dropped.
    for (String part : name.split("_")) {
      if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return sb.toString();
  }

  static String camel(String id) {
    StringBuilder sb = new StringBuilder();
    // Splits on '_' and '.' and keeps the first part as written, so "btn_ok" and "btn.ok" both
    // give "btnOk".
    for (String part : id.split("[_.]")) {
      if (part.isEmpty()) continue;
      sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
    }
    return sb.toString();
  }

  /** Class of a view element: a dotted tag as written, else the framework package of the tag. */
  static String viewClass(Element el) {
    String tag = el.getTagName();
    if (tag.equals("view") && !el.getAttribute("class").isEmpty()) return el.getAttribute("class");
    if (tag.contains(".")) return tag;
    switch (tag) {
      // ViewStub and the like map to android.view, and fragment maps to android.view.View; any
      // other undotted tag is taken as android.widget, for example TextView gives
      // android.widget.TextView.
      case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "fragment":
        return "android.view." + (tag.equals("fragment") ? "View" : tag);
      case "WebView":
        return "android.webkit.WebView";
      default:
        return "android.widget." + tag;
    }
  }

  /** R reference and id name of an android:id value, or null when the element has none. */
  static String[] idOf(Element el) {
    String v = el.getAttributeNS(ANDROID, "id");
    if (v.isEmpty()) return null;
    String rc = "R";
    // "@+id/title" gives {"R.id.title", "title"}, and "@android:id/list" gives
    // {"android.R.id.list", "list"}.
    v = v.replaceFirst("^@\\+?", "");
    if (v.startsWith("android:")) {
      rc = "android.R";
      v = v.substring("android:".length());
    }
    // Values that are not ids give null, so the element gets no field.
    if (!v.startsWith("id/")) return null;
    String n = v.substring(3);
    // A '.' in an id is written as '_' in the R field name.
    return new String[] {rc + ".id." + n.replace('.', '_'), n};
  }

  static void collect(Element el, List<Element> acc) {
    acc.add(el);
    for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
      // requestFocus and tag children are not views, so they and their subtrees are skipped.
      if (c instanceof Element ce && !ce.getTagName().equals("requestFocus") && !ce.getTagName().equals("tag")) {
        collect(ce, acc);
      }
    }
  }

  static String[] generate(String layout, String cls, Element root) {
    List<Element> views = new ArrayList<>();
    collect(root, views);
    Map<String, Bound> byField = new LinkedHashMap<>();
    Set<String> seenIds = new HashSet<>();
    int slot = 0;
    for (Element v : views) {
      String[] id = idOf(v);
      if (v == root) {
        // The root takes slot 0 only when it has an id; otherwise the Impl keeps it in
        // mboundView0.
        if (id != null && seenIds.add(id[0])) byField.put(camel(id[1]), new Bound(id[0], camel(id[1]), viewClass(v), 0));
        continue;
      }
      // A repeated R reference, or a different id that gives the same field name such as "my_btn"
      // and "myBtn", is skipped, so the first view in document order keeps the field.
      if (id == null || !seenIds.add(id[0]) || byField.containsKey(camel(id[1]))) continue;
      // slot grows only for kept views, so slots run 1..slot without gaps and slot ends as the
      // number of bound non-root views.
      byField.put(camel(id[1]), new Bound(id[0], camel(id[1]), viewClass(v), ++slot));
    }
    // Fields are sorted by name; this order is shared by the field declarations, the constructor
    // parameters and the Impl's super call, which must line up.
    List<Bound> fields = new ArrayList<>(new TreeMap<>(byField).values());
    Bound rootField = fields.stream().filter(b -> b.slot() == 0).findFirst().orElse(null);

    Set<String> reserved = Set.of("View", "LayoutInflater", "ViewGroup", "NonNull", "Nullable",
        "DataBindingUtil", "ViewDataBinding", "R", "Object", "String", cls);
    Map<String, Set<String>> bySimple = new HashMap<>();
    for (Bound b : fields) bySimple.computeIfAbsent(simple(b.type()), k -> new TreeSet<>()).add(b.type());
    TreeSet<String> imports = new TreeSet<>(List.of("android.view.LayoutInflater", "android.view.View",
        "android.view.ViewGroup", "androidx.annotation.NonNull", "androidx.annotation.Nullable",
        "androidx.databinding.DataBindingUtil", "androidx.databinding.ViewDataBinding", R_CLASS));
    Map<String, String> shortName = new HashMap<>();
    for (Bound b : fields) {
      String s = simple(b.type());
      // A simple name is used only when no other bound type shares it and it is not a name the
      // generated code uses itself; two different Button classes would both be written in full.
      boolean clash = bySimple.get(s).size() > 1 || (reserved.contains(s) && !b.type().equals("android.view.View"));
      shortName.put(b.type(), clash ? b.type() : s);
      // View is already imported, so it is not added again.
      if (!clash && !b.type().equals("android.view.View")) imports.add(b.type());
    }

    StringBuilder a = new StringBuilder("package " + PKG + ";\n\n");
    String group = null;
    for (String imp : imports) {
      // A blank line separates the android, androidx and other groups; TreeSet order puts
      // "android." before "androidx." because '.' sorts before 'x'.
      String g = imp.startsWith("android.") ? "android" : imp.startsWith("androidx.") ? "androidx" : "other";
      if (group != null && !g.equals(group)) a.append("\n");
      group = g;
      a.append("import ").append(imp).append(";\n");
    }
    a.append("\npublic abstract class ").append(cls).append(" extends ViewDataBinding {\n");
    for (Bound b : fields) {
      a.append("  @NonNull\n  public final ").append(shortName.get(b.type())).append(' ').append(b.field()).append(";\n\n");
    }
    List<String> params = new ArrayList<>(List.of("Object _bindingComponent", "View _root", "int _localFieldCount"));
    for (Bound b : fields) params.add(shortName.get(b.type()) + " " + b.field());
    // The parameter list is wrapped at 100 columns, with continuation lines indented six spaces.
    a.append(wrap("  public " + cls + "(", params, ") {", "      "));
    a.append("    super(_bindingComponent, _root, _localFieldCount);\n");
    for (Bound b : fields) a.append("    this.").append(b.field()).append(" = ").append(b.field()).append(";\n");
    a.append("  }\n");
    String rl = "R.layout." + layout;
    a.append("\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater,\n")
        .append("      @Nullable ViewGroup root, boolean attachToRoot) {\n")
        .append("    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());\n  }\n");
    a.append("\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
        .append("    return inflate(inflater, DataBindingUtil.getDefaultComponent());\n  }\n");
    a.append("\n  @Deprecated\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater,\n")
        .append("      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {\n")
        .append("    return ViewDataBinding.<").append(cls).append(">inflateInternal(inflater, ").append(rl)
        .append(", root, attachToRoot, component);\n  }\n");
    a.append("\n  @Deprecated\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater,\n")
        .append("      @Nullable Object component) {\n")
        .append("    return ViewDataBinding.<").append(cls).append(">inflateInternal(inflater, ").append(rl)
        .append(", null, false, component);\n  }\n");
    a.append("\n  public static ").append(cls).append(" bind(@NonNull View view) {\n")
        .append("    return bind(view, DataBindingUtil.getDefaultComponent());\n  }\n");
    a.append("\n  @Deprecated\n  public static ").append(cls).append(" bind(@NonNull View view, @Nullable Object component) {\n")
        .append("    return (").append(cls).append(")bind(component, view, ").append(rl).append(");\n  }\n}\n");

    String impl = cls + "Impl";
    List<Bound> bySlot = new ArrayList<>(fields);
    bySlot.sort((x, y) -> Integer.compare(x.slot(), y.slot()));
    StringBuilder b = new StringBuilder("package " + PKG + ";\n\n");
    b.append("import android.util.SparseIntArray;\nimport android.view.View;\n\n")
        .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
        .append("import androidx.databinding.ViewDataBinding;\n\nimport ").append(R_CLASS).append(";\n\n");
    b.append("public class ").append(impl).append(" extends ").append(cls).append("  {\n\n");
    b.append("    @Nullable\n    private static final ViewDataBinding.IncludedLayouts sIncludes;\n");
    b.append("    @Nullable\n    private static final SparseIntArray sViewsWithIds;\n");
    b.append("    static {\n        sIncludes = null;\n");
    // slot 0 means no bound views besides the root, so no id map is needed.
    if (slot == 0) {
      b.append("        sViewsWithIds = null;\n");
    } else {
      b.append("        sViewsWithIds = new SparseIntArray();\n");
      for (Bound f : bySlot) {
        // The root is left out of the map, since mapBindings puts it at index 0 itself.
        if (f.slot() > 0) b.append("        sViewsWithIds.put(").append(f.rRef()).append(", ").append(f.slot()).append(");\n");
      }
    }
    b.append("    }\n");
    if (rootField == null) {
      b.append("    @NonNull\n    private final ").append(viewClass(root)).append(" mboundView0;\n");
    }
    b.append("\n    public ").append(impl).append("(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {\n")
        .append("        this(bindingComponent, root, mapBindings(bindingComponent, root, ").append(slot + 1)
        .append(", sIncludes, sViewsWithIds));\n    }\n");
    b.append("    private ").append(impl).append("(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {\n");
    b.append("        super(bindingComponent, root, 0\n");
    // Casts use the full type names, so the Impl needs no import for the view classes.
    for (Bound f : fields) b.append("            , (").append(f.type()).append(") bindings[").append(f.slot()).append("]\n");
    b.append("            );\n");
    if (rootField == null) {
      b.append("        this.mboundView0 = (").append(viewClass(root)).append(") bindings[0];\n")
          .append("        this.mboundView0.setTag(null);\n");
    } else {
      b.append("        this.").append(rootField.field()).append(".setTag(null);\n");
    }
    b.append("        setRootTag(root);\n        invalidateAll();\n    }\n");
    // With no variables, setVariable returns false and executeBindings only clears the dirty flags
    // that invalidateAll sets.
    b.append("""

            @Override
            public void invalidateAll() {
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
            }

            @Override
            public boolean hasPendingBindings() {
                synchronized(this) {
                    if (mDirtyFlags != 0) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = false;
                    return variableSet;
            }

            @Override
            public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                return false;
            }

            @Override
            public void executeBindings() {
                synchronized(this) {
                    mDirtyFlags = 0;
                }
            }
            private  long mDirtyFlags = 0xffffffffffffffffL;
        }
        """);
    return new String[] {a.toString(), b.toString()};
  }

  static String simple(String type) {
    // A type with no dot is returned whole.
    return type.substring(type.lastIndexOf('.') + 1);
  }

  static String wrap(String head, List<String> items, String tail, String indent) {
    StringBuilder sb = new StringBuilder(head);
    int col = head.length();
    for (int i = 0; i < items.size(); i++) {
      String item = items.get(i) + (i < items.size() - 1 ? "," : tail);
      // An item is moved to a new line when it would pass column 100; the first item always stays
      // on the head line.
      if (i > 0 && col + 1 + item.length() > 100) {
        sb.append('\n').append(indent);
        col = indent.length();
      } else if (i > 0) {
        sb.append(' ');
        col++;
      }
      sb.append(item);
      col += item.length();
    }
    return sb.append('\n').toString();
  }
}
