#!/usr/bin/env python3
"""Developer tool for the exclude list of app/pom.xml.

Compiles src/main/java with javac (class path from `mvn dependency:build-classpath`, R from
app/target), leaves out every file that does not compile until the rest does, writes the list into
app/pom.xml's <excludes> and the README's "Left out of the build" section with each file's first
missing names. Run after `mvn -q -B compile` has generated R:  python3 build/exclusions.py
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)


# Why a group of files stays out, by path prefix (first match); shown after the missing names.
REASONS = [
    ('app/effects/AppRequest', "Glide's generated request API compiled against an obfuscated Glide (packages e.e.a.*): besides the renamed members, it sets Glide's private lock flag (t) and calls its package-private transform(Transformation, boolean), which the real Glide does not open; the app calls Glide directly and nothing uses these"),
]


def reason(path):
    return next((r for prefix, r in REASONS if path.startswith(prefix)), None)


def classpath():
    out = '/tmp/face-app-cp.txt'
    subprocess.run(['mvn', '-q', '-B', '-o', 'compile', 'dependency:build-classpath', '-Dmaven.main.skip=true',
                    '-Dmdep.outputFile=' + out, '-Dmdep.includeScope=test'], check=True)
    return os.path.join(ROOT, 'libs/target/classes') + ':' + open(out).read().strip()


def javac(files, cp):
    listing = '/tmp/face-app-files.txt'
    open(listing, 'w').write('\n'.join(files))
    # lombok's processor only, as Maven runs it (MediaDecoder's @SneakyThrows)
    lombok = [p for p in cp.split(':') if '/lombok-' in p]
    proc = ['-processorpath', lombok[0]] if lombok else ['-proc:none']
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000'] + proc + ['--release', '17', '-encoding', 'UTF-8',
                        '-d', '/tmp/face-app-classes', '-cp', cp, '@' + listing], capture_output=True, text=True)
    errors, current = {}, None
    head = re.compile(r'^(?:%s/)?(src/main/java/[^:]+\.java):\d+: error: (.*)$' % re.escape(ROOT))
    for line in r.stderr.splitlines():
        m = head.match(line)
        if m:
            current = [m.group(2)]
            errors.setdefault(m.group(1), []).append(current)
            continue
        s = re.match(r'\s+symbol:\s+(?:\w+\s+)?(\S+)', line)
        if s and current is not None:
            current[0] = s.group(1)
    errors = {f: [e[0] for e in es] for f, es in errors.items()}
    return r.returncode, errors


def main():
    cp = classpath()
    sources = sorted(subprocess.run(['git', 'ls-files', 'src/main/java'], capture_output=True, text=True).stdout.split())
    sources += [os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs
                if f.endswith('.java') and os.path.join(d, f) not in sources]
    generated = [os.path.join(d, f) for top in ('app/target/generated-sources', 'stubs') for d, _, fs in os.walk(top) for f in fs if f.endswith('.java')]
    out, why = set(), {}
    while True:
        rc, errors = javac([f for f in sources if f not in out] + generated, cp)
        if rc == 0:
            break
        if not errors:
            sys.exit('javac failed without file errors')
        for f, e in errors.items():
            why.setdefault(f, e)
        out |= set(errors)
    names = sorted(f[len('src/main/java/'):] for f in out)
    pom = open('app/pom.xml').read()
    body = ''.join('                        <exclude>%s</exclude>\n' % n for n in names)
    pom = re.sub(r'(<excludes>\n).*?(                    </excludes>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
    open('app/pom.xml', 'w').write(pom)
    lines = []
    for f in sorted(out):
        missing = []
        for e in why[f]:
            if e not in missing:
                missing.append(e)
        name = f[len('src/main/java/'):]
        why_out = reason(name)
        lines.append('- `%s`: %s%s' % (name, ', '.join('`%s`' % m for m in missing[:4]), ' (%s)' % why_out if why_out else ''))
    readme = open('README.md').read()
    section = '## Left out of the build\n\n%d files of the first commit do not compile yet and stay out through the exclude list of app/pom.xml. Each line names the first things the file misses (a missing class, a member under another name, or a file that is itself still out):\n\n%s\n' % (len(out), '\n'.join(lines))
    readme = re.sub(r'## Left out of the build\n.*?(?=\n## |\Z)', lambda m: section, readme, flags=re.S)
    open('README.md', 'w').write(readme)
    print('%d files out, %d in' % (len(out), len(sources) - len(out)))


if __name__ == '__main__':
    main()
