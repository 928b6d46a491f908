/*
 * Produces increasing long ids under one class-wide lock. Each id is the milliseconds since EPOCH
 * shifted left 12 bits, ORed with a counter within that millisecond.
 */
package com.ixtafen.common.base.repository.id;

/**
 * 雪花算法主键: 高位为自纪元起的毫秒数, 低位为同一毫秒内的序列
 *
 */
public final class IdWorker {

    /** 纪元 2017-01-01T00:00:00Z */
    private static final long EPOCH = 1483228800000L;
    private static final int SEQUENCE_BITS = 12;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private static long lastTimestamp = -1L;
    private static long sequence = 0L;

    public static synchronized long getId() {
        long timestamp = System.currentTimeMillis();
        // A clock that is equal to or behind the last timestamp reuses lastTimestamp, so ids never
        // go down. After 4096 ids in one millisecond the sequence wraps to 0 and the loop spins
        // until the clock moves past it.
        if (timestamp <= lastTimestamp) {
            timestamp = lastTimestamp;
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                // 序列用尽, 等待下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // For example, 5 ms after EPOCH with sequence 3 gives 5*4096+3 = 20483.
        return ((timestamp - EPOCH) << SEQUENCE_BITS) | sequence;
    }
}
