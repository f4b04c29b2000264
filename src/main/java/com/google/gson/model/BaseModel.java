package com.google.gson.model;

/**
 * What every model that TaskPerformer parses extends.
 */
public class BaseModel {
}
