#!/usr/bin/env python3
"""Android build steps Maven has no plugin for here (no Gradle, no AGP).

Puts the classes of each AAR on the class path (unpacked into target/classes, or target/test-classes for
test-only AARs), runs Debian's aapt over the app's resources and the AARs' resources (R for the app, an R for
each AAR package with resources, and the binary resource APK), and writes the test_config.properties through
which Robolectric finds the manifest and that APK.

usage: android-res.py <project dir> <build dir> <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.yourname.pub.camera"


def unpack_classes(aar, extract_dir, classes_dir):
    with zipfile.ZipFile(aar) as z:
        z.extractall(extract_dir)
    jars = [os.path.join(extract_dir, "classes.jar")] + glob.glob(os.path.join(extract_dir, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for name in j.namelist():
                    if not name.startswith("META-INF/") or name.endswith(".kotlin_module"):
                        j.extract(name, classes_dir)


def fix_res(res_dir):
    """Rewrites the three constructs of newer AARs that aapt v1 rejects."""
    for path in glob.glob(os.path.join(res_dir, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def read_symbols(path):
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_if_changed(path, text):
    if os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            if f.read() == text:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def write_library_r(package, lib_r_txt, app_symbols, gen_dir):
    """An R for a library package: the names in its R.txt, with the ids aapt gave the app."""
    by_type = {}
    for (res_type, name) in read_symbols(lib_r_txt):
        if (res_type, name) in app_symbols:
            by_type.setdefault(res_type, []).append(name)
    out = ["package %s;\n\npublic final class R {\n" % package]
    for res_type in sorted(by_type):
        out.append("    public static final class %s {\n" % res_type)
        for name in sorted(by_type[res_type]):
            java_type, value = app_symbols[(res_type, name)]
            out.append("        public static final %s %s = %s;\n" % (java_type, name, value))
        out.append("    }\n")
    out.append("}\n")
    write_if_changed(os.path.join(gen_dir, *package.split("."), "R.java"), "".join(out))


def main():
    project, target, framework = sys.argv[1:4]
    main_aars = sorted(glob.glob(os.path.join(target, "aar", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aar", "test", "*.aar")))
                 if os.path.basename(a) not in main_names]
    extract_root = os.path.join(target, "aar", "unpacked")
    classes = os.path.join(target, "classes")
    stamp = os.path.join(extract_root, ".stamp")
    fresh = not os.path.exists(stamp) or any(
        os.path.getmtime(a) > os.path.getmtime(stamp) for a in main_aars + test_aars)

    libraries = []
    for aar in main_aars + test_aars:
        name = os.path.basename(aar)[:-4]
        extract_dir = os.path.join(extract_root, name)
        if fresh:
            shutil.rmtree(extract_dir, ignore_errors=True)
            unpack_classes(aar, extract_dir, classes if aar in main_aars else os.path.join(target, "test-classes"))
            fix_res(os.path.join(extract_dir, "res"))
        if aar in main_aars:
            with open(os.path.join(extract_dir, "AndroidManifest.xml"), encoding="utf-8") as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            libraries.append((package, extract_dir))
    if fresh:
        os.makedirs(extract_root, exist_ok=True)
        open(stamp, "w").close()

    gen = os.path.join(target, "generated-sources", "r")
    symbols_dir = os.path.join(target, "aapt")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", framework, "-S", os.path.join(project, "src", "main", "res")]
    for package, extract_dir in libraries:
        if os.path.isdir(os.path.join(extract_dir, "res")):
            cmd += ["-S", os.path.join(extract_dir, "res")]
    assets = os.path.join(project, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", symbols_dir, "--output-text-symbols", symbols_dir, "-F", apk]
    subprocess.run(cmd, check=True)

    app_r = os.path.join(symbols_dir, *APP_PACKAGE.split("."), "R.java")
    with open(app_r, encoding="utf-8") as f:
        write_if_changed(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"), f.read())
    app_symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for package, extract_dir in libraries:
        lib_r_txt = os.path.join(extract_dir, "R.txt")
        if package != APP_PACKAGE and os.path.exists(lib_r_txt) and os.path.getsize(lib_r_txt) > 0:
            write_library_r(package, lib_r_txt, app_symbols, gen)

    write_if_changed(os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties"),
                     "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                     % (os.path.abspath(manifest), os.path.abspath(apk), APP_PACKAGE))


if __name__ == "__main__":
    main()
