#!/usr/bin/env python3
"""Prepare an Android module for a plain-JVM Maven build under Robolectric.

Called by exec-maven-plugin in generate-sources with:
    android_prepare.py <basedir> <app.package> <comma-separated AAR paths in Maven order>

1. unzips every AAR into target/aar/<file-name>/ and its classes.jar (+ libs/*.jar)
   into target/classes, so javac/kotlinc and surefire see them;
2. compiles src/main/res + every AAR's res/ with Debian's aapt (v1) into
   target/resources.ap_, pinning ids of every resource named in the committed
   R.java files (src/main/java/**/R.java) through a generated values/public.xml;
3. writes R.java for every AAR package that has no committed R.java, from the
   AAR's R.txt with the final ids (like the Android Gradle plugin does);
4. checks that every committed R id equals the id in the APK;
5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import fnmatch
import os, re, shutil, subprocess, sys, zipfile, time

FRAMEWORK = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT", "aapt")
# Debian's framework-res.apk is API 29: resources in res/*-v30+ of AARs may name android attrs it lacks.
MAX_RES_VERSION = os.environ.get("AAPT_MAX_RES_VERSION", "29")

def log(msg):
    print("[android-prepare] " + msg, flush=True)

def run(cmd):
    log(" ".join(cmd))
    t = time.time()
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    out = p.stdout
    if p.returncode != 0:
        sys.stdout.write(out)
        sys.exit("aapt failed with exit code %d" % p.returncode)
    # aapt v1 is chatty about harmless things; keep only real warnings/errors visible
    for line in out.splitlines():
        if "error" in line.lower():
            print("  aapt: " + line)
    log("  took %.1fs" % (time.time() - t))
    return out

def parse_r_txt(path):
    """R.txt lines: 'int attr foo 0x7f040001' / 'int[] styleable X { 0x.., 0x.. }'."""
    res = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, typ, name, value = parts
            res[(typ, name)] = (kind, value.strip())
    return res

R_FIELD = re.compile(r"static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
R_ARRAY = re.compile(r"static\s+(?:final\s+)?int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}", re.S)

def r_inner_classes(text):
    """{inner class name: body} of an R.java, by brace depth (arrays may span lines)."""
    text = re.sub(r"/\*.*?\*/|//[^\n]*", "", text, flags=re.S)
    out, depth, pending, cur, start = {}, 0, None, None, 0
    for m in re.finditer(r"\bclass\s+(\w+)|\{|\}", text):
        tok = m.group(0)
        if tok == "{":
            depth += 1
            if depth == 2 and pending:
                cur, start, pending = pending, m.end(), None
        elif tok == "}":
            if depth == 2 and cur:
                out[cur] = out.get(cur, "") + text[start:m.start()]
                cur = None
            depth -= 1
        else:
            pending = m.group(1)
    return out

def parse_committed_r(path):
    ids = {}
    for cls, body in r_inner_classes(open(path).read()).items():
        if cls == "styleable":
            continue  # arrays + indexes, not resources
        for name, value in R_FIELD.findall(body):
            ids[(cls, name)] = int(value, 0)
    return ids

def parse_committed_styleables(path):
    """styleable arrays ({name: [ids]}) and indexes ({name: index}) of a committed R.java;
    array items may be numbers or R.attr.x references (decompiler style)."""
    classes = r_inner_classes(open(path).read())
    ids = parse_committed_r(path)
    arrays, indexes = {}, {}
    body = classes.get("styleable", "")
    for name, values in R_ARRAY.findall(body):
        items = []
        for v in (x.strip() for x in values.split(",")):
            if not v:
                continue
            m = re.match(r"(?:[\w.]*\.)?R\.(\w+)\.(\w+)$|(\w+)\.(\w+)$", v)
            if m:
                typ, nm = (m.group(1), m.group(2)) if m.group(1) else (m.group(3), m.group(4))
                items.append(ids.get((typ, nm), -1))
            else:
                items.append(int(v, 0))
        arrays[name] = items
    for name, value in R_FIELD.findall(body):
        indexes[name] = int(value, 0)
    return arrays, indexes

MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
ATTR_FMT = re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"|<attr\s+name="(android:[^"]+)"\s+format="[^"]*"')

NEWER_ANDROID_ATTRS = ["lStar"]

def sanitize_res(res_dir):
    """Rewrite AAPT2-only syntax found in AARs into what aapt v1 accepts."""
    files = []
    for root, _, names in os.walk(res_dir):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macros = {}
    for f, t in texts.items():
        if "/values" in f:
            macros.update(MACRO_DEF.findall(t))
    for f, t in texts.items():
        new = t
        if "/values" in f:
            new = MACRO_DEF.sub("", new)                                    # <macro> (aapt2, 2021+)
            new = re.sub(r'<id\s+name="', '<item type="id" name="', new)   # <id name=".."/> shorthand
            new = re.sub(r'<dimen\s+name="([^"]+)"\s*>([-0-9.]+%p?)</dimen>',    # percent dimens
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            # android attrs newer than framework-res.apk (API 29): drop from declare-styleable
            new = re.sub(r'\s*<attr name="android:(%s)"\s*/>' % "|".join(NEWER_ANDROID_ATTRS), "", new)
            new = ATTR_FMT.sub(lambda m: '<attr name="%s"' % (m.group(1) or m.group(2)), new)
        else:
            new = new.replace('="@id/', '="@+id/')                          # aapt v1 wants ids declared before use
        for _ in range(3):                                                  # macros may name macros
            if "@macro/" not in new:
                break
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)).strip(), new)
        if new != t:
            with open(f, "w", encoding="utf-8") as out:
                out.write(new)

def manifest_package(path):
    m = re.search(r'package\s*=\s*"([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None

def write_r_java(pkg, names, final, out_dir):
    by_type = {}
    for (typ, name) in names:
        if (typ, name) in final:
            by_type.setdefault(typ, []).append((name, final[(typ, name)]))
        elif typ == "styleable" and "_android_" in name:
            # e.g. ColorStateListItem_android_lStar (attr dropped, API 31): alias to ColorStateListItem_lStar
            alias = name.replace("_android_", "_", 1)
            if (typ, alias) in final:
                by_type.setdefault(typ, []).append((name, final[(typ, alias)]))
    d = os.path.join(out_dir, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("/* generated by tools/android_prepare.py from the AAR's R.txt with the app's final ids */\n")
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ in sorted(by_type):
            f.write("  public static final class %s {\n" % typ)
            for name, (kind, value) in sorted(by_type[typ]):
                if kind == "int[]":
                    f.write("    public static final int[] %s = %s;\n" % (name, value))
                else:
                    f.write("    public static final int %s = %s;\n" % (name, value))
            f.write("  }\n")
        f.write("}\n")

def stage_sources(basedir, target):
    """target/src-build = src/main/java + stubs/, less the files tools/out-of-build.txt names (globs)."""
    out = os.path.join(target, "src-build")
    shutil.rmtree(out, ignore_errors=True)
    pats = []
    lst = os.path.join(basedir, "tools", "out-of-build.txt")
    if os.path.exists(lst):
        pats = [l.split("#")[0].strip() for l in open(lst, encoding="utf-8")]
        pats = [p for p in pats if p]
    n = skipped = 0
    for top in ("src/main/java", "stubs"):
        root = os.path.join(basedir, top)
        for d, _, files in os.walk(root):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                path = os.path.join(d, f)
                rel = os.path.relpath(path, basedir)
                if any(fnmatch.fnmatch(rel, p) for p in pats):
                    skipped += 1
                    continue
                dest = os.path.join(out, os.path.relpath(path, root))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(path, dest)
                n += 1
    log("sources staged: %d files into target/src-build (%d out of the build)" % (n, skipped))


def main():
    basedir, app_pkg = sys.argv[1], sys.argv[2]
    aars = [a for a in (sys.argv[3] if len(sys.argv) > 3 else "").split(",") if a.strip()]
    target = os.path.join(basedir, "target")
    classes = os.path.join(target, "classes")
    aar_root = os.path.join(target, "aar")
    os.makedirs(classes, exist_ok=True)
    t0 = time.time()
    stage_sources(basedir, target)

    # --- 1. unpack AARs ---------------------------------------------------
    libs = []  # (package, dir)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(aar_root, name)
        stamp = os.path.join(d, ".stamp")
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [os.path.join(d, "classes.jar")]
            libdir = os.path.join(d, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for member in z.namelist():
                            if member.startswith("META-INF/") and not member.startswith("META-INF/services/") \
                                    and not member.endswith(".kotlin_module"):
                                continue
                            z.extract(member, classes)
            if os.path.isdir(os.path.join(d, "res")):
                sanitize_res(os.path.join(d, "res"))
            open(stamp, "w").close()
        libs.append((manifest_package(os.path.join(d, "AndroidManifest.xml")), d))
    log("%d AARs unpacked into target/aar, classes into target/classes (%.1fs)" % (len(libs), time.time() - t0))

    # --- committed R.java files -------------------------------------------
    src = os.path.join(basedir, "src", "main", "java")
    committed = {}   # package -> {(type,name): id}
    for root, _, files in os.walk(src):
        if "R.java" in files:
            pkg = os.path.relpath(root, src).replace(os.sep, ".")
            committed[pkg] = parse_committed_r(os.path.join(root, "R.java"))
    pinned = {}
    for pkg, ids in committed.items():
        for key, value in ids.items():
            if key in pinned and pinned[key] != value:
                sys.exit("committed R classes disagree on %s/%s: 0x%08x vs 0x%08x" % (key + (pinned[key], value)))
            pinned[key] = value
    log("committed R classes: %s (%d distinct resources to pin)" % (", ".join(sorted(committed)) or "none", len(pinned)))

    manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(basedir, "src", "main", "res")
    staged = os.path.join(target, "app-res")        # copy of src/main/res + values/public.xml
    shutil.rmtree(staged, ignore_errors=True)
    if os.path.isdir(app_res):
        shutil.copytree(app_res, staged)
    else:
        os.makedirs(staged)
    res_dirs = [staged] + [os.path.join(d, "res") for _, d in libs if os.path.isdir(os.path.join(d, "res"))]

    def aapt(out_dir, apk=None):
        os.makedirs(out_dir, exist_ok=True)
        cmd = [AAPT, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
               "--max-res-version", MAX_RES_VERSION,
               "--min-sdk-version", "21", "--target-sdk-version", "34",
               "-M", manifest, "-I", FRAMEWORK,
               "-J", out_dir, "--output-text-symbols", out_dir]
        for r in res_dirs:
            cmd += ["-S", r]
        assets = os.path.join(basedir, "src", "main", "assets")
        if os.path.isdir(assets):
            cmd += ["-A", assets]
        if apk:
            cmd += ["-F", apk]
        run(cmd)
        return parse_r_txt(os.path.join(out_dir, "R.txt"))

    # --- 2. pass 1: which resources exist at all ---------------------------
    pass1_apk = os.path.join(target, "aapt-pass1", "pass1.ap_")
    pass1 = aapt(os.path.join(target, "aapt-pass1"), pass1_apk)
    # R field names have '_' where resource names (styles) have '.': map them back
    real_name = {}
    dump = subprocess.run([AAPT, "dump", "resources", pass1_apk], stdout=subprocess.PIPE, text=True).stdout
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ [^:]+:(\w+)/(\S+?):", dump):
        real_name[(m.group(1), m.group(2).replace(".", "_"))] = m.group(2)
    missing = sorted(k for k in pinned if k not in pass1)
    for typ, name in missing:
        log("WARNING: committed R names %s/%s but no res/ or AAR defines it: not pinned" % (typ, name))
    by_id = {}
    for key in sorted(pinned):
        if key in pass1:
            by_id.setdefault(pinned[key], []).append(key)
    clashes = {i: k for i, k in by_id.items() if len(k) > 1}
    if clashes:
        sys.exit("committed R gives one id to several resources: %r" % clashes)

    # aapt v1 aborts ("First type is not attr!") when type id 0x01 holds anything but attr, pinned or
    # auto-placed into a gap. AAPT2-era ids often have attr at 0x7fNN with NN>1: then pin every other
    # type somewhere so that nothing is auto-placed at 0x01.
    type_ids = {}
    for (typ, name), value in pinned.items():
        if (typ, name) in pass1:
            type_ids.setdefault(typ, set()).add((value >> 16) & 0xff)
    for typ, ids in type_ids.items():
        if len(ids) > 1:
            sys.exit("committed R puts type %s at several type ids: %s" % (typ, sorted(ids)))
    type_ids = {t: ids.pop() for t, ids in type_ids.items()}
    extra_pins = {}
    if any(tid == 1 and t != "attr" for t, tid in type_ids.items()):
        sys.exit("committed R puts type %s at 0x7f01xxxx; aapt v1 needs attr there ('First type is not attr!'):"
                 " renumber that type in the committed R files or regenerate R"
                 % [t for t, tid in type_ids.items() if tid == 1])
    if type_ids.get("attr", 1) != 1:
        next_tid = max(type_ids.values()) + 1
        for typ in sorted({t for t, _ in pass1} - set(type_ids) - {"styleable"}):
            first = min(n for t, n in pass1 if t == typ)
            extra_pins[(typ, first)] = 0x7f000000 | (next_tid << 16)
            log("type %s not in committed R: pinned to type 0x%02x so that 0x01 stays free for attr" % (typ, next_tid))
            next_tid += 1
        if "attr" not in type_ids:
            sys.exit("type 0x01 would stay empty but attr is not pinned")
    pinned_all = dict(pinned)
    pinned_all.update(extra_pins)

    values = os.path.join(staged, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (typ, name), value in sorted(pinned_all.items(), key=lambda kv: kv[1]):
            if (typ, name) in pass1:
                # R field names use '_' where resource names (styles) may use '.'
                res_name = real_name.get((typ, name), name)
                if typ == "id":  # ids made by @+id in layouts are unknown when public.xml is applied
                    f.write('  <item type="id" name="%s"/>\n' % res_name)
                f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, res_name, value))
        f.write("</resources>\n")

    # --- pass 2: the real resource APK -------------------------------------
    apk = os.path.join(target, "resources.ap_")
    final = aapt(os.path.join(target, "aapt-r"), apk)

    # --- 4. verify committed ids --------------------------------------------
    bad = [(k, v, final[k][1]) for k, v in pinned.items() if k in final and int(final[k][1], 0) != v]
    for (typ, name), want, got in bad:
        log("ERROR: %s/%s committed 0x%08x, aapt gave %s" % (typ, name, want, got))
    if bad:
        sys.exit("aapt did not honour public.xml")
    log("all %d pinned ids honoured by aapt" % (len(pinned) - len(missing)))

    # --- 3. library R classes ------------------------------------------------
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    done = set()
    for pkg, d in libs:
        rtxt = os.path.join(d, "R.txt")
        if not pkg or pkg in done or pkg == app_pkg or not os.path.exists(rtxt):
            continue
        done.add(pkg)
        if pkg in committed and os.environ.get("GENERATE_COMMITTED_R") != "1":
            log("R for %s is committed: not generated; checking it against the AAR's R.txt" % pkg)
            rpath = os.path.join(src, *pkg.split("."), "R.java")
            arrays, indexes = parse_committed_styleables(rpath)
            for (typ, name), (kind, value) in parse_r_txt(rtxt).items():
                if typ == "styleable":
                    if kind == "int[]":
                        want = final.get((typ, name))
                        have = arrays.get(name)
                        if have is None:
                            log("  ERROR: committed %s.R lacks styleable %s" % (pkg, name))
                        elif want and [int(v.strip(), 0) for v in want[1].strip("{} ").split(",") if v.strip()] != have:
                            log("  WARNING: committed %s.R styleable %s differs from the APK's" % (pkg, name))
                    elif name not in indexes:
                        log("  ERROR: committed %s.R lacks styleable index %s" % (pkg, name))
                elif (typ, name) not in committed[pkg]:
                    log("  ERROR: committed %s.R lacks %s/%s (NoSuchFieldError when used)" % (pkg, typ, name))
            continue
        names = parse_r_txt(rtxt)
        if os.environ.get("LIB_R") == "none":  # experiment only: show why library R classes are needed
            continue
        if not names:
            continue
        lost = [k for k in names if k not in final]
        if lost:
            log("WARNING: %s R.txt names %d resources the APK lacks, e.g. %s" % (pkg, len(lost), lost[:3]))
        write_r_java(pkg, names, final, gen)
    log("generated R.java for %d library packages into target/generated-sources/r" % len(done - set(committed)))

    # --- 5. Robolectric's binary-resources config ---------------------------
    cfg_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    assets = os.path.join(basedir, "src", "main", "assets")
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        # android_merged_assets is not read by Robolectric 4.18.1: assets travel inside resources.ap_ (aapt -A)
        f.write("android_custom_package=%s\n" % app_pkg)
    log("done in %.1fs" % (time.time() - t0))

if __name__ == "__main__":
    main()
