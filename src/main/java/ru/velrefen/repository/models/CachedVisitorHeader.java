package ru.velrefen.repository.models;

/**
 * List marker for the header above the previously entered visitors.
 */
public class CachedVisitorHeader {
}
