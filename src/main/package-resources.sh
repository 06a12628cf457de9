# Packages the manifest and src/main/res with aapt, each resource at the id that R.java gives it
# (public.xml is written from R.java), and takes androidx.test:monitor's classes out of its AAR.
# Arguments: the framework jar (android-all) and the monitor AAR.
set -e
mkdir -p target/ids/values
awk 'BEGIN { RS = ";"; print "<resources>" }
{
  for (i = 1; i < NF; i++) {
    if ($i == "class") type = $(i + 1)
    if ($i != "int") continue
    name = $(i + 1)
    if (type == "style") gsub(/_/, ".", name)
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, $(i + 3)
  }
}
END { print "</resources>" }' src/main/java/com/galtano/mobile/staging/R.java > target/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/ids --auto-add-overlay \
  -I "$1" -F target/app.ap_
unzip -o -q "$2" classes.jar -d target/monitor
