#!/usr/bin/env python3
"""Runs Debian's aapt for a program module: the R classes of the program and of every AAR
package, and the resource apk that Robolectric reads.

usage: aapt.py <module dir> <android-deps target dir>
"""
import os
import subprocess
import sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def main(module, deps):
    target = os.path.join(module, 'target')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    with open(os.path.join(deps, 'res-dirs.txt')) as f:
        lib_res = [line.strip() for line in f if line.strip()]
    with open(os.path.join(deps, 'extra-packages.txt')) as f:
        packages = f.read().strip()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(module, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-S', os.path.join(module, 'src', 'main', 'res')]
    for res in lib_res:
        cmd += ['-S', res]
    assets = os.path.join(module, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if packages:
        cmd += ['--extra-packages', packages]
    cmd += ['-J', r_dir, '-F', os.path.join(target, 'app-resources.ap_')]
    sys.exit(subprocess.call(cmd))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
