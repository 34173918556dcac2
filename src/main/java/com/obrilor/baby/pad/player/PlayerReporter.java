/*
 * Sends a first-buffer playback report through the shared FSReporter and records when this
 * reporter object was created.
 */
package com.obrilor.baby.pad.player;

import android.text.TextUtils;

import com.obrilor.http.FSHttpParams;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.report.FSReporter;

public class PlayerReporter {

    /**
     * Captured once at construction and never updated.
     */
    private long    mStartTime         = System.currentTimeMillis();

    public long getStartTime() {
        return mStartTime;
    }

    public void sendFBuffer(String infoHash, String ok, String bpos, String btm, String ptype,
            String rtm, String vt, String continuous, String mid, String eid, String vid) {
        FSLogcat.d("PlayerReporter",
                   String.format("sendFBuffer->infoHash:%s->ok:%s->bpos:%s->btm:%s->ptype:%s->rtm:%s->vt:%s->continuous:%s->mid:%s->eid:%s->vid:%s",
                                 infoHash, ok, bpos, btm, ptype, rtm, vt, continuous, mid, eid, vid));
        final FSHttpParams param = new FSHttpParams();
        // Each value is sent exactly as the given string; stype is fixed at "2".
        param.put("ih", infoHash).put("ok", ok).put("bpos", bpos).put("btm", btm).put("ptype", ptype)
             .put("rtm", rtm).put("vt", vt).put("stype", "2");
        // A non-empty vid replaces mid and eid, so a report carries either vid alone or the mid
        // and eid pair.
        if (TextUtils.isEmpty(vid)) {
            param.put("mid", mid);
            param.put("eid", eid);
        } else {
            param.put("vid", vid);
        }
        FSReporter.getInstance().report(FSReporter.Type.FBUFFER, param);
    }
}
