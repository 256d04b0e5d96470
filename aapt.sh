#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes and
# makes the app's and each library's R (target/gen) and the resource package target/app.ap_.
set -e
cd target
mkdir -p classes gen
res=""; pkgs=""
for aar in aar/*.aar; do
	d=${aar%.aar}
	rm -rf "$d"; unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
	[ -d "$d/res" ] && res="$res -S $d/res"
	pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt p -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
	-M ../src/main/AndroidManifest.xml -A ../src/main/assets -S ../src/main/res $res \
	-J gen -F app.ap_ --extra-packages "$pkgs"
