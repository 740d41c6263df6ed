package com.dortatia.service;

/**
 * 缓存服务: clears the cached base data of the current area.
 */
public interface CacheService {

    void clearCache();
}
