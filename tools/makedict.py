#!/usr/bin/env python3
"""Makes the four bundled dictionaries, src/main/assets/podct1s.jpg ... podct4s.jpg.

Each is a gzip'd SQLite file with tables POR0... (por text, f integer), f being the word's rank
(its 1-based position in commonWords.json). The partition keys are read from DctService.java.

Usage: python3 tools/makedict.py path/to/commonWords.json
"""
import gzip
import json
import os
import re
import sqlite3
import sys
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SERVICE = os.path.join(ROOT, "src/main/java/com/solmeria/plugin/Portuguese/DctService.java")
ASSETS = os.path.join(ROOT, "src/main/assets")


def key_list(source, method):
    body = source.split("private " + method + "(")[1].split("private ")[0]
    keys = re.findall(r'keyList\[\d+\] = "((?:[^"\\]|\\u[0-9a-fA-F]{4})*)";', body)
    return [re.sub(r"\\u([0-9a-fA-F]{4})", lambda m: chr(int(m.group(1), 16)), k) for k in keys]


def partition(keys, prefix):
    # as DctService: the first key whose last letter, raised by one, sorts after the prefix
    for i, k in enumerate(keys):
        if prefix < k[:-1] + chr(ord(k[-1]) + 1):
            return i
    return len(keys)


def get_n(c):
    if "A" <= c <= "Z":
        return ord(c) - 65
    if "a" <= c <= "z":
        return ord(c) - 97
    return 26


def main(words_path):
    source = open(SERVICE, encoding="utf-8").read()
    m_keys = key_list(source, "int getM")
    x_keys = key_list(source, "int getX")
    y_keys = key_list(source, "int getY")
    special = set(key_list(source, "boolean isSpecialPrefix"))

    # (table count, table of a word) for dctp, dctp1, dctp2, dctp3
    files = [
        (27, lambda w: get_n(w[0])),
        (len(m_keys) + 1, lambda w: partition(m_keys, w[:2])),
        (len(x_keys) + 1, lambda w: partition(x_keys, w[:3])),
        (len(y_keys) + 1, lambda w: partition(y_keys, w[:4])),
    ]
    rows = [[] for _ in files]
    words = json.load(open(words_path, encoding="utf-8"))
    for rank, word in enumerate(words, 1):
        if not all(c.isalpha() or c in "-'" for c in word):
            continue
        if rank <= 5000:
            t = 0
        elif rank <= 15000:
            t = 1
        elif len(word) > 3 and word[:3] in special:
            t = 3
        else:
            t = 2
        # file t is searched only once more than t letters are typed
        t = min(t, len(word) - 1)
        rows[t].append((files[t][1](word), word, rank))

    os.makedirs(ASSETS, exist_ok=True)
    for t, (count, _) in enumerate(files):
        with tempfile.TemporaryDirectory() as tmp:
            path = os.path.join(tmp, "dct.db")
            db = sqlite3.connect(path)
            for i in range(count):
                db.execute("create table POR%d (por text, f integer)" % i)
            for table, word, rank in rows[t]:
                db.execute("insert into POR%d (por, f) values (?, ?)" % table, (word, rank))
            db.commit()
            db.close()
            data = open(path, "rb").read()
        with open(os.path.join(ASSETS, "podct%ds.jpg" % (t + 1)), "wb") as out:
            out.write(gzip.compress(data, mtime=0))
        print("podct%ds.jpg: %d words" % (t + 1, len(rows[t])))


if __name__ == "__main__":
    main(sys.argv[1])
