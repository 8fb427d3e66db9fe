package com.calvolor.backoffice.model;

/**
 * A bag checkpoint of auth/initialize has the same two keys as a process checkpoint.
 */
public class BagCheckpoint extends ProcessCheckpoint {
}
