/*
 * Four priority levels; the priority pool takes later-declared constants first.
 */
package app.data.executor;

/**
 * Task priority
 */
public enum TaskPriority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
