#!/usr/bin/env python3
"""Makes the AARs that Maven copied usable: classes for the class path, res for aapt.

usage: unpack.py <dir of .aar files> <target dir>

Writes <target>/classes (every classes.jar and libs/*.jar unzipped), <target>/aars/<name>/
(res, R.txt and manifest of each AAR, res mended for aapt 1), <target>/res-dirs.txt (one res
folder per line) and <target>/extra-packages.txt (the packages whose AAR declares resources,
joined by ':').
"""
import io
import os
import re
import shutil
import sys
import zipfile

# aapt 1 knows the framework up to API 29: later qualifiers are left out.
NEWER_API = re.compile(r'-v(3[0-9])(/|$)')
FIXES = [
    (re.compile(r'<id name="([^"]+)"\s*/>'), r'<item type="id" name="\1"/>'),
    (re.compile(r'(<attr name="android:[^"]+")\s+format="[^"]*"'), r'\1'),
    (re.compile(r'<attr format="[^"]*"\s+(name="android:[^"]+")'), r'<attr \1'),
    (re.compile(r'<dimen name="([^"]+)">([^<]*%)</dimen>'),
     r'<item type="dimen" format="fraction" name="\1">\2</item>'),
    (re.compile(r'"@id/'), '"@+id/'),
]


def unzip_jar(data, classes):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            # Signatures and manifests are left out; Kotlin module files stay, so that top-level
            # functions of the libraries resolve.
            if entry.is_dir() or (name.startswith('META-INF/') and not name.endswith('.kotlin_module')):
                continue
            out = os.path.join(classes, entry.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


def main(src, target):
    classes = os.path.join(target, 'classes')
    aars = os.path.join(target, 'aars')
    for d in (classes, aars):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(src)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(aars, name[:-4])
        with zipfile.ZipFile(os.path.join(src, name)) as aar:
            for entry in aar.infolist():
                path = entry.filename
                if entry.is_dir():
                    continue
                if path == 'classes.jar' or (path.startswith('libs/') and path.endswith('.jar')):
                    unzip_jar(aar.read(entry), classes)
                elif path.startswith('res/') or path in ('R.txt', 'AndroidManifest.xml'):
                    if path.startswith('res/') and NEWER_API.search(path.split('/')[1] + '/'):
                        continue
                    data = aar.read(entry)
                    if path.startswith('res/values') and path.endswith('.xml'):
                        text = data.decode('utf-8')
                        for pattern, repl in FIXES:
                            text = pattern.sub(repl, text)
                        data = text.encode('utf-8')
                    elif path.startswith('res/') and path.endswith('.xml'):
                        data = FIXES[4][0].sub(FIXES[4][1], data.decode('utf-8')).encode('utf-8')
                    dest = os.path.join(out, path)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(data)
        if os.path.isdir(os.path.join(out, 'res')):
            res_dirs.append(os.path.abspath(os.path.join(out, 'res')))
        r_txt = os.path.join(out, 'R.txt')
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0 and os.path.isfile(manifest):
            with open(manifest, encoding='utf-8') as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            if package not in packages:
                packages.append(package)
    with open(os.path.join(target, 'res-dirs.txt'), 'w') as f:
        f.write(''.join(d + '\n' for d in res_dirs))
    with open(os.path.join(target, 'extra-packages.txt'), 'w') as f:
        f.write(':'.join(packages))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
