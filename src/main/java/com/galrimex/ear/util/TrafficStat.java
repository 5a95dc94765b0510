/*
 * Keeps two running byte counters in a private file named trafficStat, stored as two 8-byte longs
 * with the total first and the mobile-only count second. One shared instance serializes each read,
 * update and reset on its own lock. As a result, the read-add-write in addTraffic cannot
 * interleave with another call on that instance.
 */
package com.galrimex.ear.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 记录用户流量使用情况
 */
public final class TrafficStat {
    private static TrafficStat instance = new TrafficStat();
    private static Logger log = new Logger();

    private TrafficStat() {
    }

    public static TrafficStat getInstance() {
        return instance;
    }

    private synchronized void writeStats(Context ctx, long totalTraffic, long mobileTraffic) {
        try {
            File f = new File(ctx.getFilesDir(), "trafficStat");
            RandomAccessFile out = new RandomAccessFile(f, "rw");
            out.writeLong(totalTraffic);
            out.writeLong(mobileTraffic);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("write stat failed");
        }
    }

    /**
     * A missing file reads as zeros, and a read that fails partway leaves zero for whatever was
     * not read; for example, an 8-byte file gives {total, 0}.
     */
    private synchronized long[] readStats(Context ctx) {
        long[] s = new long[2];
        try {
            File f = new File(ctx.getFilesDir(), "trafficStat");
            if (!f.exists()) {
                s[0] = s[1] = 0;
                return s;
            }
            RandomAccessFile in = new RandomAccessFile(f, "r");
            try {
                s[0] = in.readLong();
                s[1] = in.readLong();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // values that could not be read stay at zero
        }
        return s;
    }

    public final synchronized void addTraffic(Context ctx, long bytesCount) {
        long[] s = readStats(ctx);
        s[0] += bytesCount;
        // If the stored values are 1000 and 400, adding 50 on a mobile network gives 1050/450,
        // while adding 50 on Wi-Fi or with no network gives 1050/400.
        if (Utils.getNetworkType(ctx) == ConnectivityManager.TYPE_MOBILE) {
            s[1] += bytesCount;
        }
        writeStats(ctx, s[0], s[1]);
    }

    public final synchronized long[] getStats(Context ctx) {
        return readStats(ctx);
    }

    public final synchronized void resetStats(Context ctx) {
        writeStats(ctx, 0, 0);
    }
}
