#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. target/src: links to every .kt/.java file under src/main/java and stubs/android, except the
   files that README.md's section "Left out of the build" names.
2. AARs (copied by maven-dependency-plugin to target/aars and target/test-aars): their classes go
   into target/classes (target/test-classes for test AARs).
3. Resources: Debian's aapt2 links src/main/res and the AARs' res into target/resources.ap_,
   with the ids of the committed R.java files kept (stable ids); R classes are written for the
   AAR packages; the committed R classes are compiled as they are.
4. com.jalberix.wiatag.BuildConfig from the NAME=VALUE arguments (Maven properties).
5. Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
GEN = os.path.join(T, "generated-sources", "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.jalberix.wiatag"
COMMITTED_R = {"com.jalberix.wiatag": "com/jalberix/wiatag/R.java",
               "com.jalberix.chat": "com/jalberix/chat/R.java",
               "androidx.viewpager": "androidx/viewpager/R.java"}


def left_out():
    """Paths (relative to src/main/java) listed as '- `path`' under README's 'Left out of the build'."""
    text = open(os.path.join(ROOT, "README.md"), encoding="utf-8").read()
    section = text.split("## Left out of the build", 1)[1].split("\n## ", 1)[0]
    return set(re.findall(r"^- `([^`]+)`", section, re.M))


def link_sources():
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    for base in ("src/main/java", "stubs/android"):
        top = os.path.join(ROOT, base)
        for folder, _, files in os.walk(top):
            for name in files:
                rel = os.path.relpath(os.path.join(folder, name), top)
                if not name.endswith((".kt", ".java")) or rel in skip:
                    continue
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                os.symlink(os.path.join(folder, name), os.path.join(out, rel))


def unpack_aars(src, classes):
    """Unzips each AAR once; its jars' classes go into `classes`. Returns the unzipped folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(T, src, "*.aar"))):
        folder = os.path.join(T, "aar", os.path.basename(aar)[:-4])
        if not os.path.isdir(folder):
            zipfile.ZipFile(aar).extractall(folder)
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()  # Kotlin finds top-level functions through *.kotlin_module
                                            if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        folders.append(folder)
    return folders


def aapt2(*args):
    subprocess.run(["aapt2", *args], check=True)


def real_names(res_dirs):
    """R mangles '.' into '_'; maps each mangled name back to the resource's own name."""
    names = {}
    for res in res_dirs:
        for xml in glob.glob(os.path.join(res, "values*", "*.xml")):
            for name in re.findall(r'<(?:style|item|string|color|dimen|attr)\b[^>]*\bname="([^"]+\.[^"]+)"',
                                   open(xml, encoding="utf-8").read()):
                names[name.replace(".", "_")] = name
    return names


def committed_ids():
    """(type, name) -> id from the committed R.java files (styleables aside)."""
    ids = {}
    for path in COMMITTED_R.values():
        kind = None
        for line in open(os.path.join(ROOT, "src/main/java", path), encoding="utf-8"):
            m = re.search(r"class (\w+) \{", line)
            if m:
                kind = m.group(1)
            m = re.search(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def link_resources(aars):
    work = os.path.join(T, "res")
    os.makedirs(work, exist_ok=True)
    inputs, packages, res_dirs = [], {}, []
    for folder in aars:
        package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
        rtxt = os.path.join(folder, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            packages[package] = rtxt
        res = os.path.join(folder, "res")
        if not os.path.isdir(res):
            continue
        res_dirs.append(res)
        out = os.path.join(work, os.path.basename(folder) + ".zip")
        if not os.path.exists(out):
            values = os.path.join(res, "values", "values.xml")
            if os.path.exists(values):  # API 29's framework has no android:lStar
                text = open(values, encoding="utf-8").read()
                open(values, "w", encoding="utf-8").write(text.replace('<attr name="android:lStar"/>', ""))
            aapt2("compile", "--dir", res, "-o", out)
        inputs.append(out)
    app_res = os.path.join(ROOT, "src/main/res")
    res_dirs.append(app_res)
    app = os.path.join(work, "app.zip")
    if os.path.exists(app):
        os.remove(app)
    aapt2("compile", "--dir", app_res, "-o", app)

    names = real_names(res_dirs)
    stable = os.path.join(work, "stable-ids.txt")
    with open(stable, "w") as f:
        for (kind, name), value in sorted(committed_ids().items()):
            f.write(f"{APP}:{kind}/{names.get(name, name)} = 0x{value:08x}\n")
    symbols = os.path.join(work, "R.txt")
    aapt2("link", "-o", os.path.join(T, "resources.ap_"), "-I", FRAMEWORK,
          "--manifest", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
          "--stable-ids", stable, "--output-text-symbols", symbols, "--auto-add-overlay",
          *inputs, "-R", app)
    write_r_classes(symbols, packages)


def write_r_classes(symbols, packages):
    """An R class for each AAR package, holding the symbols its own R.txt lists, with the linked ids."""
    linked = {}
    for line in open(symbols):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        linked[(rtype, name)] = (kind, value)
    for package, rtxt in packages.items():
        if package in COMMITTED_R:
            continue
        classes = {}
        for line in open(rtxt):
            _, rtype, name, _ = line.split(" ", 3)
            entry = linked.get((rtype, name))
            if entry is None and rtype == "styleable" and "_android_" in name:
                entry = linked.get((rtype, name.replace("_android_", "_")))  # see the lStar note above
            if entry is None:
                continue
            kind, value = entry
            value = value.replace("{", "{ ").replace("}", " }") if kind == "int[]" else value
            classes.setdefault(rtype, []).append(f"    public static final {kind} {name} = {value};")
        path = os.path.join(GEN, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n")
            for rtype, lines in classes.items():
                f.write(f"  public static final class {rtype} {{\n" + "\n".join(lines) + "\n  }\n")
            f.write("}\n")


def write_build_config(fields):
    path = os.path.join(GEN, APP.replace(".", "/"), "BuildConfig.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    lines = []
    for name, value in fields:
        if name == "DEBUG":
            lines.append(f"  public static final boolean DEBUG = {value};")
        elif name == "VERSION_CODE":
            lines.append(f"  public static final int VERSION_CODE = {value};")
        else:
            lines.append(f"  public static final String {name} = " + ("null;" if value == "null" else f'"{value}";'))
    with open(path, "w") as f:
        f.write(f"package {APP};\n\n/** Written by build/android.py from pom.xml's buildconfig.* properties. */\n"
                "public final class BuildConfig {\n" + "\n".join(lines) + "\n}\n")


def write_test_config():
    path = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"android_resource_apk={T}/resources.ap_\n"
                f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
                f"android_custom_package={APP}\n")


if __name__ == "__main__":
    link_sources()
    aars = unpack_aars("aars", os.path.join(T, "classes"))
    unpack_aars("test-aars", os.path.join(T, "test-classes"))
    shutil.rmtree(GEN, ignore_errors=True)
    link_resources(aars)
    write_build_config([arg.split("=", 1) for arg in sys.argv[1:]])
    write_test_config()
