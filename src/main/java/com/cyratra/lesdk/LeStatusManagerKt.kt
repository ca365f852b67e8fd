package com.cyratra.lesdk
