#!/usr/bin/env python3
"""Developer aid: prints the project files that the given seed files reach through imports and same-package names
(a rough closure, used to choose a compile.scope that can compile on its own). Usage: tools/closure.py SEED..."""
import os, re, sys
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'java')
files = {}
for dp, dn, fn in os.walk(ROOT):
    for f in fn:
        if f.endswith(('.java', '.kt')):
            rel = os.path.relpath(os.path.join(dp, f), ROOT)
            files[rel] = open(os.path.join(dp, f), encoding='utf-8').read()
by_pkg = {}
for rel in files:
    by_pkg.setdefault(os.path.dirname(rel), []).append(rel)
def declared(rel):
    return set(re.findall(r'\b(?:class|interface|object|enum class|enum)\s+(\w+)', files[rel])) | {os.path.splitext(os.path.basename(rel))[0]}
decl = {rel: declared(rel) for rel in files}
by_name = {}
for rel, names in decl.items():
    for n in names:
        by_name.setdefault((os.path.dirname(rel), n), set()).add(rel)
def deps(rel):
    s = files[rel]; out = set()
    for imp in re.findall(r'^import\s+([\w.]+)', s, flags=re.M):
        parts = imp.split('.')
        for i in range(len(parts) - 1, 0, -1):
            pkg = '/'.join(parts[:i]); name = parts[i]
            if (pkg, name) in by_name:
                out |= by_name[(pkg, name)]; break
        else:
            pkg = '/'.join(parts[:-1])
            if parts[-1] == '*' and pkg in by_pkg: out |= set(by_pkg[pkg])
    pkg = os.path.dirname(rel)
    words = set(re.findall(r'\b[A-Z]\w*', s))
    for other in by_pkg.get(pkg, []):
        if other != rel and decl[other] & words: out.add(other)
    for full in re.findall(r'\b((?:com|unnamed)(?:\.\w+)+)', s):
        parts = full.split('.')
        for i in range(len(parts) - 1, 0, -1):
            if ('/'.join(parts[:i]), parts[i]) in by_name:
                out |= by_name[('/'.join(parts[:i]), parts[i])]; break
    return out
seen = set(); todo = [os.path.relpath(os.path.abspath(a), ROOT) if os.path.exists(a) else a for a in sys.argv[1:]]
while todo:
    r = todo.pop()
    if r in seen or r not in files: continue
    seen.add(r); todo.extend(deps(r) - seen)
print('\n'.join(sorted(seen)))
