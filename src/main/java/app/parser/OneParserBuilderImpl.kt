package app.parser

import api.OneParser
import app.serialization.OneParserBuilder

/**
 * Hands on the program's parser.
 */
class OneParserBuilderImpl(private val oneParser: OneParser) : OneParserBuilder.Builder
