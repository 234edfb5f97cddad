# Rewrites AAR resources that Debian's aapt (API 29) can't read: <id> tags become <item type="id">,
# attributes repeated inside one declare-styleable are kept once, framework
# attributes lose the format they can't redefine, and framework attributes newer
# than API 29 are dropped.
import re, sys, pathlib
NEWER = re.compile(r'\s*<[^<>]*"android:(lStar|fontVariationSettings|ttcIndex)"[^<>]*/>|\s*<item name="android:(lStar|fontVariationSettings|ttcIndex)"[^<>]*>[^<]*</item>')
for path in pathlib.Path(sys.argv[1]).rglob('*.xml'):
    text = path.read_text(encoding='utf-8')
    new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
    new = NEWER.sub('', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', new)
    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'\s*<attr name="([^"]*)"\s*/>', one, m.group(0))
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        path.write_text(new, encoding='utf-8')
