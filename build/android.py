#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (no Android SDK, no Gradle).

  resources  unpack the AARs into target/classes (androidx.test's into target/test-classes), compile
             their res/ and src/main/res with aapt2, link them against Debian's framework-res.apk into
             target/app.apk and write R.java for the app's R packages and the libraries that read R.
  compile    compile R, then Kotlin (embeddable compiler 1.7.22 with the android-extensions plugin, in
             the two modules the checked-in ButterKnife bindings name), then Java, into target/classes.
  test-compile  compile the Kotlin tests in src/test/java into target/test-classes.

Run by pom.xml from the project root.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

TARGET = "target"
CLASSES = os.path.join(TARGET, "classes")
TEST_CLASSES = os.path.join(TARGET, "test-classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
RES = "src/main/res"
R_DIR = os.path.join(TARGET, "generated-sources", "r")
SOURCE_ROOTS = ["src/main/java", "stubs"]
# Every R package the code imports; aapt2 writes the same R into each.
APP_R_PACKAGES = ["au.com.ralrorix.core", "au.com.ralrorix.presentation", "au.com.ralrorix.app",
                  "au.com.ralrorix.authentication", "au.com.ralrorix.chat", "au.com.belvifen.splash"]
# Kotlin modules: the bindings call internal members as name$<module>.
AUTH_MODULE = ("authentication_release", "src/main/java/au/com/ralrorix/authentication/")
APP_MODULE = "app_release"
TEST_ONLY_AARS = ("androidx.test",)
# Built on the old support library: rewritten to androidx (build/Jetify.java) before use.
SUPPORT_LIBRARY_AARS = ("com.yalantis.ucrop",)


def run(cmd):
    print("+ " + " ".join(cmd[:6]) + (" ..." if len(cmd) > 6 else ""), flush=True)
    if subprocess.run(cmd).returncode != 0:
        sys.exit("failed: " + cmd[0])


def aar_package(folder):
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def reads_own_r(jar, package):
    needle = (package.replace(".", "/") + "/R$").encode()
    with zipfile.ZipFile(jar) as z:
        return any(needle in z.read(n) for n in z.namelist() if n.endswith(".class"))


def unpack_jar(jar, dest, skip=r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$"):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not re.match(skip, name):
                z.extract(name, dest)


def jetify(folder):
    jar = os.path.join(folder, "classes.jar")
    asm = [p for p in open(os.path.join(TARGET, "test.classpath")).read().strip().split(os.pathsep)
           if "/org/ow2/asm/" in p]
    run(["java", "-cp", os.pathsep.join(asm), "build/Jetify.java", jar, jar + ".jetified"])
    os.replace(jar + ".jetified", jar)
    for layout in glob.glob(os.path.join(folder, "res", "layout*", "*.xml")):
        text = open(layout, encoding="utf-8").read()
        open(layout, "w", encoding="utf-8").write(text.replace("android.support.v7.widget.Toolbar",
                                                                 "androidx.appcompat.widget.Toolbar"))


def resources():
    aar_dir = os.path.join(TARGET, "aar-unpacked")
    zips_dir = os.path.join(TARGET, "res-compiled")
    for d in (aar_dir, zips_dir, R_DIR):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    lib_zips, lib_packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        folder = os.path.join(aar_dir, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        if name.startswith(SUPPORT_LIBRARY_AARS):
            jetify(folder)
        jars = [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar"))
        for jar in filter(os.path.exists, jars):
            if name.startswith(TEST_ONLY_AARS):
                # Their Kotlin module files are too new for Kotlin 1.7; the tests use their Java API.
                unpack_jar(jar, TEST_CLASSES, r"META-INF/")
            else:
                unpack_jar(jar, CLASSES)
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(zips_dir, name + ".zip")
            run(["aapt2", "compile", "--dir", res, "-o", out])
            lib_zips.append(out)
        jar = os.path.join(folder, "classes.jar")
        if os.path.exists(jar) and reads_own_r(jar, aar_package(folder)):
            lib_packages.append(aar_package(folder))
    app_zip = os.path.join(zips_dir, "app.zip")
    run(["aapt2", "compile", "--dir", RES, "-o", app_zip])
    # The checked-in bindings look some views up by the ids of the app's old feature package (0x7c):
    # the resources take that package id, and build/stable-ids.txt keeps those ids' values.
    link = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay",
            "--package-id", "0x7c", "--allow-reserved-package-id", "--stable-ids", "build/stable-ids.txt",
            "-o", os.path.join(TARGET, "app.apk"), "--java", R_DIR,
            "--extra-packages", ":".join(APP_R_PACKAGES + sorted(set(lib_packages)))]
    for z in lib_zips + [app_zip]:
        link += ["-R", z]
    run(link)
    os.makedirs(os.path.join(TARGET, "assets"), exist_ok=True)


def sources(ext):
    return sorted(path for root in SOURCE_ROOTS for path in glob.glob(os.path.join(root, "**", "*." + ext), recursive=True))


def kotlinc(*args):
    run(["java", "-Xmx3g", "-cp", os.pathsep.join(glob.glob(os.path.join(TARGET, "kotlinc", "*.jar"))),
         "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-jvm-target", "11", "-no-stdlib", "-no-reflect",
         "-nowarn", "-Xskip-metadata-version-check", "-Xnullability-annotations=@android.annotation:warn"]
        + list(args))


def classpath(name, *dirs):
    return os.pathsep.join(list(dirs) + open(os.path.join(TARGET, name)).read().strip().split(os.pathsep))


def compile_():
    cp = classpath("compile.classpath", CLASSES)
    r_sources = glob.glob(os.path.join(R_DIR, "**", "*.java"), recursive=True)
    run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES, "-cp", cp] + r_sources)

    plugin = glob.glob(os.path.join(TARGET, "kotlinc-plugin", "kotlin-android-extensions-*.jar"))[0]
    java_files = sources("java")
    kotlin_files = sources("kt")
    auth_dir = AUTH_MODULE[1]
    modules = [(APP_MODULE, [f for f in kotlin_files if not f.startswith(auth_dir)]),
               (AUTH_MODULE[0], [f for f in kotlin_files if f.startswith(auth_dir)])]
    for module, files in modules:
        if not files:
            continue
        kotlinc("-d", CLASSES, "-cp", cp, "-module-name", module, "-Xplugin=" + plugin, "-P",
                "plugin:org.jetbrains.kotlin.android:package=au.com.ralrorix,"
                "plugin:org.jetbrains.kotlin.android:variant=main;" + RES, *files, *java_files)
    if java_files:
        run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-d", CLASSES, "-cp", cp] + java_files)


def test_compile():
    files = sorted(glob.glob("src/test/java/**/*.kt", recursive=True))
    # Robolectric's runtime-only test-parameter-injector has a Kotlin module file too new for 1.7.
    cp = [p for p in classpath("test.classpath", TEST_CLASSES, CLASSES).split(os.pathsep)
          if "testparameterinjector" not in p]
    if files:
        kotlinc("-d", TEST_CLASSES, "-cp", os.pathsep.join(cp),
                "-module-name", "test", "-Xfriend-paths=" + CLASSES, *files)


if __name__ == "__main__":
    step = sys.argv[1]
    if step == "resources":
        resources()
    elif step == "compile":
        compile_()
    elif step == "test-compile":
        test_compile()
    else:
        sys.exit("unknown step " + step)
