#!/usr/bin/env python3
"""Points the classes of dagger-android-support 2.23.2, built on the Support Library, at the
AndroidX classes that this program uses, as the Android build's Jetifier does.

usage: jetify.py <classes dir>
"""
import os
import re
import struct
import sys

SUPPORT = {
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/DialogFragment': 'androidx/fragment/app/DialogFragment',
    'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
    'android/support/v7/app/AppCompatDialogFragment': 'androidx/appcompat/app/AppCompatDialogFragment',
    'android/support/annotation/Nullable': 'androidx/annotation/Nullable',
}
NAME = re.compile(r'(?<![\w/])android/support/[\w/$]+')
# Sizes of the constant pool entries that are not UTF-8 strings, by tag.
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4,
         19: 2, 20: 2}


def jetify(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].decode('utf-8', 'surrogatepass')
            text = NAME.sub(lambda m: SUPPORT.get(m.group(0), m.group(0)), text)
            raw = text.encode('utf-8', 'surrogatepass')
            out.append(bytes([1]) + struct.pack('>H', len(raw)) + raw)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def main(classes):
    folder = os.path.join(classes, 'dagger', 'android', 'support')
    for name in os.listdir(folder):
        if name.endswith('.class'):
            path = os.path.join(folder, name)
            with open(path, 'rb') as f:
                data = f.read()
            with open(path, 'wb') as f:
                f.write(jetify(data))


if __name__ == '__main__':
    main(sys.argv[1])
