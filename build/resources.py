#!/usr/bin/env python3
"""Android resources for the Maven build (run by maven-antrun-plugin in generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars, and its classes
   (classes.jar, libs/*.jar) into target/classes.
2. Copies each AAR's res/ under target/aar-res/, rewritten for Debian's aapt (v1), which rejects
   aapt2-only syntax (<id name=.../> in values, <macro>).
3. Runs aapt over src/main/res and those folders: target/resources.ap_ (the resource table that
   Robolectric loads) and R.java for the app packages in target/generated-sources/r.
4. Makes the dmattan app's own resource table (target/dmattan.ap_) from src/dmattan.
5. Writes each AAR's R class (the symbols in its R.txt, with the ids of the one table), as the
   Android build does. R classes that the source tree already holds are not generated.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29  # Debian's framework-res.apk
APP_PACKAGES = ['com.nornetec.flamenco']
SRC = os.path.join(ROOT, 'src', 'main', 'java')


def unpack_aars():
    aars = []
    for aar in sorted(glob.glob(os.path.join(AARS, '*.aar'))):
        folder = aar[:-4]
        if not os.path.isdir(folder):
            with zipfile.ZipFile(aar) as z:
                z.extractall(folder)
        jars = [os.path.join(folder, 'classes.jar')] + glob.glob(os.path.join(folder, 'libs', '*.jar'))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if name.endswith('.class') and not os.path.exists(os.path.join(CLASSES, name)):
                            z.extract(name, CLASSES)
        aars.append(folder)
    return aars


def manifest_package(folder):
    path = os.path.join(folder, 'AndroidManifest.xml')
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
MACRO = re.compile(r'<macro\b.*?</macro>|<macro\b[^>]*/>', re.S)
ANDROID_ATTR_FORMAT = re.compile(r'<attr format="[^"]*" name="(android:[^"]+)"')


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump))


def copy_res(folder, known_attrs):
    src = os.path.join(folder, 'res')
    if not os.path.isdir(src):
        return None
    dst = os.path.join(TARGET, 'aar-res', os.path.basename(folder))
    if os.path.isdir(dst):
        shutil.rmtree(dst)
    shutil.copytree(src, dst)
    for qualified in glob.glob(os.path.join(dst, '*-v*')):
        level = re.search(r'-v(\d+)(-|$)', os.path.basename(qualified))
        if level and int(level.group(1)) > FRAMEWORK_API:
            shutil.rmtree(qualified)  # newer than the framework aapt links against
    files = glob.glob(os.path.join(dst, '*', '*.xml'))
    macros = {}
    for path in files:
        text = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for path in files:
        text = open(path, encoding='utf-8').read()
        fixed = MACRO.sub('', ID_TAG.sub(r'<item type="id" name="\1"/>', text))
        fixed = ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"', fixed)
        fixed = re.sub(r'<attr name="android:(\w+)"\s*/>',
                       lambda m: m.group(0) if m.group(1) in known_attrs else '', fixed)
        fixed = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
        for _ in range(3):  # a macro may name another
            fixed = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), fixed)
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)
    return dst


def declared_ids(res_dirs):
    """aapt v1 does not see an @+id that comes after its first @id use: declare them all."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '*', '*.xml')):
            ids.update(re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read()))
    out = os.path.join(TARGET, 'declared-ids', 'values')
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'ids.xml'), 'w').write(
        '<resources>\n' + ''.join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
    return os.path.dirname(out)


# aapt v1 stops unless the first type in the table is attr, yet the R classes in the tree hold
# attr at type 0x04 (ids as aapt2 gives them). aapt skips an empty slot, so every type gets a fixed
# id of its own (one public entry each) and type 0x01 stays empty.
TYPE_IDS = {'anim': 0x02, 'animator': 0x03, 'attr': 0x04, 'bool': 0x05, 'color': 0x06, 'dimen': 0x07,
            'drawable': 0x08, 'id': 0x09, 'integer': 0x0a, 'interpolator': 0x0b, 'layout': 0x0c,
            'menu': 0x0d, 'plurals': 0x0e, 'mipmap': 0x0f, 'raw': 0x10, 'font': 0x11, 'string': 0x12,
            'style': 0x13, 'xml': 0x14, 'array': 0x15, 'fraction': 0x16}
VALUE_TAGS = {'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'declare-styleable': None}


def app_resources(res):
    """(type, name) pairs that the app's own res folder defines."""
    found = set()
    for folder in glob.glob(os.path.join(res, '*')):
        rtype = os.path.basename(folder).split('-')[0]
        for path in glob.glob(os.path.join(folder, '*')):
            if rtype != 'values':
                found.add((rtype, os.path.basename(path).split('.')[0]))
                continue
            for tag, item_type, name in re.findall(r'<([\w-]+)\s+(?:type="(\w+)"\s+)?name="([^"]+)"',
                                                   open(path, encoding='utf-8').read()):
                if tag == 'item':
                    found.add((item_type, name))
                elif tag in VALUE_TAGS:
                    if VALUE_TAGS[tag]:
                        found.add((VALUE_TAGS[tag], name))
                elif tag not in ('public', 'eat-comment', 'skip', 'enum', 'flag'):
                    found.add((tag, name))
    return found


def type_pins(res_dirs):
    pinned = set(re.findall(r'<public type="(\w+)"', open(os.path.join(res_dirs[0], 'values', 'public.xml')).read()))
    names = {}
    for res in res_dirs:
        for rtype, name in sorted(app_resources(res)):
            names.setdefault(rtype, name)
    out = os.path.join(TARGET, 'type-pins', 'values')
    os.makedirs(out, exist_ok=True)
    lines = ['<resources>']
    for rtype, name in sorted(names.items()):
        if rtype in pinned or rtype not in TYPE_IDS:
            continue
        lines.append('    <public type="%s" name="%s" id="0x7f%02x0000"/>' % (rtype, name, TYPE_IDS[rtype]))
    lines.append('</resources>')
    open(os.path.join(out, 'public_types.xml'), 'w').write('\n'.join(lines) + '\n')
    return os.path.dirname(out)


def parse_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) >= 3:
            symbols[(parts[1], parts[2])] = line.rstrip('\n')
    return symbols


def write_r(package, wanted, table):
    """The AAR's R class: its R.txt symbols with the table's ids. Styleables are rebuilt from their
    attributes (framework ids as the AAR gives them), sorted by id as obtainStyledAttributes needs."""
    fields = {}
    for (rtype, name), line in wanted.items():
        if rtype != 'styleable' and (rtype, name) in table:
            fields.setdefault(rtype, []).append('    public static int %s = %s;' % (name, table[(rtype, name)].split(' ', 3)[3]))
    for (rtype, name), line in wanted.items():
        if rtype != 'styleable' or not line.startswith('int[]'):
            continue
        framework_ids = re.findall(r'0x01\w{6}', line)
        children = sorted((int(l.split(' ', 3)[3]), n[len(name) + 1:]) for (t, n), l in wanted.items()
                          if t == 'styleable' and not l.startswith('int[]') and n.startswith(name + '_')
                          and not any(n.startswith(o + '_') and len(o) > len(name) for (t2, o), l2 in wanted.items()
                                      if t2 == 'styleable' and l2.startswith('int[]')))
        attrs = []
        for index, attr in children:
            if attr.startswith('android_'):
                original = re.findall(r'0x\w+', line)
                value = int(original[index], 16) if index < len(original) else 0
            else:
                entry = table.get(('attr', attr))
                value = int(entry.split(' ', 3)[3], 16) if entry else 0
            attrs.append((value, attr))
        attrs.sort()
        fields.setdefault('styleable', []).append('    public static int[] %s = { %s };' % (
            name, ', '.join('0x%08x' % v for v, _ in attrs)))
        for i, (_, attr) in enumerate(attrs):
            fields['styleable'].append('    public static int %s_%s = %d;' % (name, attr, i))
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(fields):
        out.append('  public static final class %s {' % rtype)
        out += fields[rtype]
        out.append('  }')
    out.append('}')
    folder = os.path.join(GEN, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    aars = unpack_aars()
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    known_attrs = framework_attrs()
    for folder in aars:
        res = copy_res(folder, known_attrs)
        if res:
            res_dirs.append(res)
    res_dirs.append(type_pins(res_dirs))
    res_dirs.append(declared_ids(res_dirs))
    if os.path.isdir(GEN):
        shutil.rmtree(GEN)
    os.makedirs(GEN)
    symbols_dir = os.path.join(TARGET, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(TARGET, 'resources.ap_'),
           '--output-text-symbols', symbols_dir,
           '--extra-packages', ':'.join(APP_PACKAGES)]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)
    # The dmattan workload app is a separate app whose R class (in the tree) needs a table of its own.
    dmattan = os.path.join(ROOT, 'src', 'dmattan')
    if os.path.isdir(dmattan):
        result = subprocess.run(['aapt', 'package', '-f', '-M', os.path.join(dmattan, 'AndroidManifest.xml'),
                                 '-S', os.path.join(dmattan, 'res'), '-I', FRAMEWORK,
                                 '-F', os.path.join(TARGET, 'dmattan.ap_')])
        if result.returncode != 0:
            sys.exit(result.returncode)
    table = parse_symbols(os.path.join(symbols_dir, 'R.txt'))
    for folder in aars:
        package = manifest_package(folder)
        rtxt = os.path.join(folder, 'R.txt')
        if not package or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        if os.path.exists(os.path.join(SRC, *package.split('.'), 'R.java')):
            continue  # the tree holds this R class with its own ids (pinned in res/values/public.xml)
        write_r(package, parse_symbols(rtxt), table)


if __name__ == '__main__':
    main()
