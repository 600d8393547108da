#!/bin/bash
# Puts the AARs' classes, R and IPointsService into target/classes. In the list, + is -android.
set -e
cd target
while read g v as; do
  for a in $as; do
    t=aar a=${a/%+/-android}; [[ $a == *.jar ]] && t=jar a=${a%.jar}
    [ -f lib/$a-$v.$t ] || mvn -q dependency:copy -Dartifact=$g:$a:$v:$t -DoutputDirectory=lib
  done
done <<'LIST'
androidx.compose.ui 1.12.1 ui+ ui-geometry+ ui-graphics+ ui-text+ ui-unit+ ui-util+
androidx.compose.foundation 1.12.1 foundation+ foundation-layout+
androidx.compose.animation 1.12.1 animation+ animation-core+
androidx.compose.runtime 1.12.1 runtime+ runtime-retain+ runtime-saveable+
androidx.compose.material 1.12.1 material-ripple+
androidx.compose.material3 1.4.0 material3+
androidx.activity 1.13.0 activity activity-compose
androidx.core 1.18.0 core core-ktx
androidx.core 1.0.0 core-viewtree
androidx.lifecycle 2.9.4 lifecycle-common-jvm.jar lifecycle-runtime+ lifecycle-runtime-compose+ lifecycle-viewmodel+ lifecycle-viewmodel-savedstate+
androidx.savedstate 1.3.2 savedstate+ savedstate-compose+
androidx.navigationevent 1.0.0 navigationevent+
androidx.customview 1.0.0 customview-poolingcontainer
androidx.emoji2 1.4.0 emoji2
androidx.arch.core 2.2.0 core-common.jar core-runtime
androidx.collection 1.5.0 collection-jvm.jar
androidx.annotation 1.9.1 annotation-jvm.jar
androidx.room 2.8.5 room-common-jvm.jar room-runtime+
androidx.sqlite 2.6.2 sqlite+ sqlite-framework+
androidx.test 1.8.0 monitor
org.jetbrains.kotlin 2.2.21 kotlin-stdlib.jar
org.jetbrains.kotlinx 1.10.2 kotlinx-coroutines-android.jar kotlinx-coroutines-core-jvm.jar
LIST
for f in lib/*.?ar; do
  [[ $f == *.jar ]] && { unzip -qo $f -d classes; continue; }
  d=${f%.aar}
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml):
  v=$d/res/values/values.xml
  [ -f $v ] && sed -i -e 's/<id name=/<item type="id" name=/' -e /android:lStar/d $v && res+=" -S $d/res"
done
aidl -I../src/main/aidl -ogen ../src/main/aidl/app/searchwith/shared/ipc/IPointsService.aidl
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J gen -F res.apk --extra-packages ${pkgs%:}
javac -nowarn -d classes -cp $(find ~/.m2 -name android-all-15*.jar) $(find gen -name '*.java')
