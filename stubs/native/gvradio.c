/* Stand-in for the game's native library "gvradio", whose source is not to be had: its one entry
 * point that UnityMain calls does nothing but return. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_norvotec_gunidle_UnityMain_mimiminit(JNIEnv *env, jobject self)
{
}
