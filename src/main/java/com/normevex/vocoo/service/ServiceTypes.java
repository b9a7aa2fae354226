/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.normevex.vocoo.service;

public final class ServiceTypes {
}
