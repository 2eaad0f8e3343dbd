package ru.velrefen.repository.models;

/**
 * List marker for the header above the previously entered cars.
 */
public class CachedTransportHeader {
}
