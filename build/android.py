#!/usr/bin/env python3
"""What the Android Gradle plugin would do before javac, for the Maven build.

Run by exec-maven-plugin from the project root, after dependency:copy-dependencies put every AAR
in target/aars. It
  1. unpacks each AAR, and its classes.jar and libs/*.jar into target/classes (the class path);
  2. writes the manifest that aapt and Robolectric read (absolute class names, package = the
     application id), packs the app's res/ and assets/ with every AAR's res/ into
     target/android/resources.ap_ and writes every R class into target/generated-sources/r;
  3. writes com/android/tools/test_config.properties for Robolectric;
  4. stages the Kotlin sources that are not in pom.xml's excludes into target/kotlin-sources.
Argument: the framework-res.apk that aapt links against.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
APP_ID = "ru.velrefen.smartrsk.android"
CODE_PACKAGE = "ru.velrefen"
# R classes that the code reads beside the libraries' own
EXTRA_R = [APP_ID, "android.support.design"]
# The first commit holds these two R classes itself
OWN_R = {"com.android.databinding.library", "com.fenneno.android.push_lite"}
# support 28.0.0 and coordinatorlayout 1.1.1 define attrs again that androidx 1.1.0 defines
SKIP_RES = re.compile(r"-(28\.0\.0|1\.1\.1)$")
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def unpack_aars():
    unpacked, classes = os.path.join(TARGET, "aars-unpacked"), os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    libraries = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "**", "*.aar"), recursive=True)):
        name = os.path.basename(aar)[:-4]
        folder = os.path.join(unpacked, name)
        libraries.append((name, folder))
        if os.path.isdir(folder):
            continue
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        jars = [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar"))
        for jar in filter(os.path.isfile, jars):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.startswith("META-INF/") and not entry.endswith("/"):
                        z.extract(entry, classes)
    return libraries


def library_package(folder):
    manifest = os.path.join(folder, "AndroidManifest.xml")
    if not os.path.isfile(manifest):
        return None
    return ET.parse(manifest).getroot().get("package")


def write_manifest():
    """The project's manifest with absolute class names and the application id as package."""
    ET.register_namespace("android", ANDROID_NS)
    tree = ET.parse(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
    root = tree.getroot()
    name = "{%s}name" % ANDROID_NS
    for element in root.iter():
        if element.tag in ("application", "activity", "activity-alias", "service", "receiver", "provider"):
            value = element.get(name)
            if value and value.startswith("."):
                element.set(name, CODE_PACKAGE + value)
    root.set("package", APP_ID)
    folder = os.path.join(TARGET, "android")
    os.makedirs(folder, exist_ok=True)
    path = os.path.join(folder, "AndroidManifest.xml")
    tree.write(path, encoding="utf-8", xml_declaration=True)
    return path


def run_aapt(framework_res, libraries, manifest):
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(TARGET, "android", "resources.ap_")
    packages = list(EXTRA_R)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-S", os.path.join(ROOT, "src", "main", "res")]
    for name, folder in libraries:
        package = library_package(folder)
        if package and package not in packages and package not in OWN_R and package != CODE_PACKAGE:
            packages.append(package)
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res) and not SKIP_RES.search(name):
            command += ["-S", res]
        if os.path.isdir(os.path.join(folder, "assets")):
            command += ["-A", os.path.join(folder, "assets")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", framework_res, "-J", r_dir, "--custom-package", CODE_PACKAGE,
                "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(command, check=True)
    # Only the R classes are wanted: the first commit holds its own Manifest class
    for generated in glob.glob(os.path.join(r_dir, "**", "Manifest.java"), recursive=True):
        os.remove(generated)
    return apk


def write_test_config(apk, manifest):
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_custom_package=%s\n" % CODE_PACKAGE)


def stage_kotlin():
    """Copies the Kotlin files that pom.xml's compiler excludes do not name."""
    pom = ET.parse(os.path.join(ROOT, "pom.xml")).getroot()
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    excluded = {e.text.strip() for e in pom.iterfind(".//m:excludes/m:exclude", ns) if e.text}
    staged = os.path.join(TARGET, "kotlin-sources")
    shutil.rmtree(staged, ignore_errors=True)
    source_root = os.path.join(ROOT, "src", "main", "java")
    for path in glob.glob(os.path.join(source_root, "**", "*.kt"), recursive=True):
        relative = os.path.relpath(path, source_root)
        if relative in excluded:
            continue
        os.makedirs(os.path.dirname(os.path.join(staged, relative)), exist_ok=True)
        shutil.copy(path, os.path.join(staged, relative))
    os.makedirs(staged, exist_ok=True)


def main():
    libraries = unpack_aars()
    manifest = write_manifest()
    apk = run_aapt(sys.argv[1], libraries, manifest)
    write_test_config(apk, manifest)
    stage_kotlin()


if __name__ == "__main__":
    main()
